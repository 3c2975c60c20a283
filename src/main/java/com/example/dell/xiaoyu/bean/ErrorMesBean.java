/*
 * Nests a list of ErrorMes two levels deep, reached as getData().getData(); either level may be
 * null, and neither has a setter.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class ErrorMesBean extends BaseReponse {

    public static class ErrorMesList {

        private List<ErrorMes> data;

        public List<ErrorMes> getData() {
            return data;
        }
    }

    private ErrorMesList data;

    public ErrorMesList getData() {
        return data;
    }
}
