package com.brireren.sdk.bean;

/**
 * The logged-in user that UserCallBack delivers.
 */
public class User {
}
