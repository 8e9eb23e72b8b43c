package com.soldaro.goodcleaner.ui.view;

import android.view.View;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;

/**
 * Item animator of the junk delete list: a removed row slides out to the right while it fades.
 */
public class JunkItemAnimator extends BaseItemAnimator {

    @Override
    protected void shapeRemoved(View view, float fraction) {
        view.setTranslationX(view.getWidth() * fraction);
    }
}
