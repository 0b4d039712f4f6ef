/*
 * Declares a parser type fixed to a list of AppCloudModel, which LiveRoomSelectHelper uses for its
 * GET request.
 */
package com.brasavia.student.homepage.home

import com.brasavia.common.version.model.AppCloudModel
import com.drabelia.mkbase.http.ResponseParser

class AppCloudListTokenOne : ResponseParser<List<AppCloudModel>>()
