package com.mm.professional.ui.home;

/** Chooses the favourite for the home screen's slot 3, as HomeFavoriteFragment does for slot 1. */
public class HomeFavoriteFragment3 extends HomeFavoriteFragment {

    public HomeFavoriteFragment3() {
    }

    @Override
    protected String slotKey() {
        return "Favorite3";
    }
}
