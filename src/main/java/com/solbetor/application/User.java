/*
 * Holds user identity strings as static fields shared across the whole process.
 */
package com.solbetor.application;

public class User {
    static String UserId,firstName,lastName,email;
}
