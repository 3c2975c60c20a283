/*
 * Wraps a response whose data splits scenes into a company list and a universal list, held in the
 * nested SearchScenceList.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class SearchScenceListBean extends BaseReponse {

    private SearchScenceList data;

    public SearchScenceList getData() {
        return data;
    }

    public void setData(SearchScenceList data) {
        this.data = data;
    }


    /**
     * Both lists start null and stay null unless a setter is called, so callers reading them
     * should handle null.
     */
    public static class SearchScenceList{
        private List<Scence> company;
        private List<Scence> universal;

        public List<Scence> getCompany() {
            return company;
        }

        public List<Scence> getUniversal() {
            return universal;
        }

        public void setCompany(List<Scence> company) {
            this.company = company;
        }

        public void setUniversal(List<Scence> universal) {
            this.universal = universal;
        }
    }
}
