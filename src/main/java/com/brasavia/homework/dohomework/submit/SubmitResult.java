/*
 * Value holder for the outcome of a submission: a result code, a message and a status, plus either
 * the server's submit result or an answer string, depending on which constructor is used. The
 * field the chosen constructor doesn't set keeps its default of null.
 */
package com.brasavia.homework.dohomework.submit;

import com.brasavia.homework.dohomework.model.HomeWorkSubmitResultResponse;

public class SubmitResult {

    public int status;

    public String message;
    public int resultCode;

    public HomeWorkSubmitResultResponse.HomeWorkSubmitResult result;

    //答案
    public String answer;

    public SubmitResult(int resultCode, String message, int status) {
        this.resultCode = resultCode;
        this.message = message;
        this.status = status;
    }

    public SubmitResult(int resultCode, String message, HomeWorkSubmitResultResponse.HomeWorkSubmitResult result, int status) {
        this.resultCode = resultCode;
        this.message = message;
        this.result = result;
        this.status = status;
    }



    //答案
    public SubmitResult(int resultCode, String message, String answer, int status) {
        this.resultCode = resultCode;
        this.message = message;
        this.answer = answer;
        this.status = status;
    }


}
