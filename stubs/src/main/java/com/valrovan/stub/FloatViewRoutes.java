package com.valrovan.stub;

/**
 * Stand-in server's pages of the DK platform's float web panel: /dk/float answers a page that
 * shows the public parameters the panel added (its "enter" parameter, decoded).
 */
public class FloatViewRoutes {

    public static void register(StubServer server) {
        server.route("/dk/float", request -> {
            String enter = request.param("enter");
            String params = enter == null ? "" : new String(java.util.Base64.getUrlDecoder().decode(enter));
            return StubServer.Response.html("<html><head><title>DK</title></head><body>" + params.replace("<", "&lt;") + "</body></html>");
        });
    }
}
