/*
 * Empty class that declares no fields or methods.
 */
package com.brasavia.homework.dohomework.submit;

public class SubmitResultBase {
}
