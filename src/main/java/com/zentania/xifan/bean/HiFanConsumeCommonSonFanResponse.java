/*
 * Response whose data groups three lists: HFSonBinner entries, XFSonProduct entries and
 * HFSonProductStyle entries, each with a getter and a setter.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class HiFanConsumeCommonSonFanResponse extends BaseResponse {

    private HiFanConsumeCommonSonFan data;

    public HiFanConsumeCommonSonFan getData() {
        return data;
    }

    public void setData(HiFanConsumeCommonSonFan data) {
        this.data = data;
    }

    /**
     * Each list starts null and stays null until its setter runs, so callers should check before
     * iterating.
     */
    public class HiFanConsumeCommonSonFan {
        private List<HFSonBinner> bannerVlist;
        private List<XFSonProduct> productList;
        private List<HFSonProductStyle> stylelist;

        public List<HFSonBinner> getBannerVlist() {
            return bannerVlist;
        }

        public void setBannerVlist(List<HFSonBinner> bannerVlist) {
            this.bannerVlist = bannerVlist;
        }

        public List<XFSonProduct> getProductList() {
            return productList;
        }

        public void setProductList(List<XFSonProduct> productList) {
            this.productList = productList;
        }

        public List<HFSonProductStyle> getStylelist() {
            return stylelist;
        }

        public void setStylelist(List<HFSonProductStyle> stylelist) {
            this.stylelist = stylelist;
        }

    }

}
