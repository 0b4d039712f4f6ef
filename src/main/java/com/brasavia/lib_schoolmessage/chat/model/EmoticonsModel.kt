/*
 * Pairs an emoticon's path with its title as a value.
 */
package com.brasavia.lib_schoolmessage.chat.model

class EmoticonsModel(val path :String,val title:String)
