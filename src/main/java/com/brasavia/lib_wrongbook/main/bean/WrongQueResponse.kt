/*
 * Wraps a WrongQueState under data. It starts as a fresh instance rather than null.
 */
package com.brasavia.lib_wrongbook.main.bean

class WrongQueResponse {

    var data: WrongQueState = WrongQueState()
}
