/*
 * Holds AppTypeInfo groups, each with an id, a type name and a list of AppPwdBean.AppPwd entries.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;
import java.util.List;

public class FastPwdBean extends BaseReponse {
    public static class AppTypeInfo {
        private int id;
        private String type_name;
        /**
         * Both lists start empty and have no setters, so their getters return empty lists rather
         * than null by default.
         */
        private List<AppPwdBean.AppPwd> list = new ArrayList<>();

        public int getId() {
            return id;
        }

        public List<AppPwdBean.AppPwd> getList() {
            return list;
        }

        public String getType_name() {
            return type_name;
        }

    }

    List<AppTypeInfo> data = new ArrayList<>();

    public List<AppTypeInfo> getData() {
        return data;
    }
}
