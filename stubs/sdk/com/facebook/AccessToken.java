// Stand-in for Facebook's AccessToken: the token of a Facebook login and the profile data that
// came back with it (answered by GraphRequest's "me" request, as Facebook's servers would).
package com.facebook;

public class AccessToken {

    private final String token, userId;
    final String name, email, pictureUrl;

    public AccessToken(String token, String userId, String name, String email, String pictureUrl) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.pictureUrl = pictureUrl;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
