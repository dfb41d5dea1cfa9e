/*
 * Nested beans mirroring one JSON object: crbt holds a first and a repeat pop-up, order holds one
 * pop-up, login holds an int mode, and each PopBean wraps a content string. Nothing here assigns a
 * field, so any level can be null; check each one before reaching content.
 */
package com.prinedor.data.entity;

/**
 * 资费提示 (the JSON kept in the "Indicator" preference).
 */
public class IndicatorBean {
    private CrbtBean crbt;
    private OrderBean order;
    private LoginBean login;

    public CrbtBean getCrbt() {
        return crbt;
    }

    public OrderBean getOrder() {
        return order;
    }

    public LoginBean getLogin() {
        return login;
    }

    public static class CrbtBean {
        private PopBean pop;
        private PopBean again_pop;

        public PopBean getPop() {
            return pop;
        }

        public PopBean getAgain_pop() {
            return again_pop;
        }
    }

    public static class OrderBean {
        private PopBean pop;

        public PopBean getPop() {
            return pop;
        }
    }

    public static class LoginBean {
        private int mode;

        public int getMode() {
            return mode;
        }
    }

    public static class PopBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
