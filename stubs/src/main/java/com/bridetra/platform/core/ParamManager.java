package com.bridetra.platform.core;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: the public parameters sent with platform pages, and
 * callback results.
 */
public class ParamManager {
    private static final ParamManager INSTANCE = new ParamManager();

    /** A callback result: a code (2005 change user) and its parts. */
    public static class Result {
        public final int code;
        public final String desc;
        public final String data;
        public final String extra;

        Result(int code, String desc, String data, String extra) {
            this.code = code;
            this.desc = desc;
            this.data = data;
            this.extra = extra;
        }
    }

    private String publicParameter = "";

    public static ParamManager getInstance() {
        return INSTANCE;
    }

    /** Host setup: the public parameters (app id, channel, version...) as a query string. */
    public void setPublicParameter(String publicParameter) {
        this.publicParameter = publicParameter;
    }

    public String getPublicParameter() {
        return publicParameter;
    }

    public Result createResult(int code, String desc, String data, String extra) {
        return new Result(code, desc, data, extra);
    }
}
