/*
 * Response wrapper whose data starts as a new HomeWorkDetailModel.
 */
package com.brasavia.homework.dohomework.model

class HomeWorkDetailResponse {
    var data = HomeWorkDetailModel()
}
