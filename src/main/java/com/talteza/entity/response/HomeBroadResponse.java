/*
 * Bundles banners, menus, a ControlModule, a notice, a pub demand banner, a skin and text lines in
 * public fields; only the business menu list is private and reached through its getter and setter,
 * which read and write it directly.
 */
package com.talteza.entity.response;

import java.util.List;

public class HomeBroadResponse {

    public List<HomeBanner> banner;
    public List<HomeMenu> mainMenu;
    public ControlModule module;
    public List<HomeMenu> houseMenu;
    public RollNotice newsNotice;
    public HomePubDeamnd pubDemandBanner;
    public HomePageSkin skin;
    public List<String> writingList;

    public List<BusinessMenuDTO> getBusinessMenu() {
        return businessMenu;
    }

    public void setBusinessMenu(List<BusinessMenuDTO> businessMenu) {
        this.businessMenu = businessMenu;
    }

    private List<BusinessMenuDTO> businessMenu;

    /**
     * Holds one business menu entry; its accessors read and write the two private fields with no
     * checks, so a null title or any int id passes through unchanged.
     */
    public static class BusinessMenuDTO {

        private int business_id;
        private String title;

        public int getBusiness_Id() {
            return business_id;
        }

        public void setBusiness_Id(int business_id) {
            this.business_id = business_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
