/*
 * Holds the signed-in user as Gson decodes it from the login answer, and is Serializable so it can
 * ride in an Intent extra.
 */
package org.zendatia.lectures.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user as the API's login answer gives it; travels in an Intent extra.
 */
public class User implements Serializable {
    /**
     * The JSON key is "user_name", not the field name.
     */
    @SerializedName("user_name")
    private String userName;
    private String email;
}
