// Stand-in for Facebook's GraphResponse: the reply to a GraphRequest (its JSON goes to the callback).
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
