/*
 * Declares a parser type fixed to a list of AppCloudModel, which LiveRoomSelectHelper uses for its
 * JSON POST request.
 */
package com.brasavia.student.homepage.home

import com.brasavia.common.version.model.AppCloudModel
import com.drabelia.mkbase.http.ResponseParser

class AppCloudListTokenThree : ResponseParser<List<AppCloudModel>>()
