package com.mm.professional.ui.home;

/** Chooses the favourite for the home screen's slot 2, as HomeFavoriteFragment does for slot 1. */
public class HomeFavoriteFragment2 extends HomeFavoriteFragment {

    public HomeFavoriteFragment2() {
    }

    @Override
    protected String slotKey() {
        return "Favorite2";
    }
}
