package com.prinedor.data.api;

/**
 * One call queued for the carrier page: the JavaScript to run and the callback that takes its answer.
 */
public class JsRequest {
    private String type;
    private String function;
    private WebJsAPI.WebJsCallBack jsCallBack;

    public void setType(String type) {
        this.type = type;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public WebJsAPI.WebJsCallBack getJsCallBack() {
        return jsCallBack;
    }

    public void setJsCallBack(WebJsAPI.WebJsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
    }
}
