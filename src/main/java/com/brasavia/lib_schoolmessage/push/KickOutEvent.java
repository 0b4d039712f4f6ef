package com.brasavia.lib_schoolmessage.push;

/**
 * Posted when a push says the token has expired (the account was signed in elsewhere).
 */
public class KickOutEvent {
}
