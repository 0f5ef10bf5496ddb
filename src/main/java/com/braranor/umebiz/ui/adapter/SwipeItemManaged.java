/*
 * Gives swipe-row adapters the whole SwipeItemMangerInterface through default methods: each call
 * fetches the manager from swipeItemManager and forwards unchanged, so open positions, open
 * layouts and the mode all live in that one manager.
 */
package com.braranor.umebiz.ui.adapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.List;

/**
 * The swipe-row adapters hand every SwipeItemMangerInterface call to their own item manager.
 * (SwipeItemRecyclerMangerImpl accepts only an adapter that is a SwipeItemMangerInterface.)
 */
public interface SwipeItemManaged extends SwipeItemMangerInterface {

    /**
     * Must return the same SwipeItemMangerImpl on every call; each default fetches it afresh, so a
     * new manager per call would lose which rows openItem opened before isOpen asks.
     */
    SwipeItemMangerImpl swipeItemManager();

    @Override
    default void openItem(int position) {
        swipeItemManager().openItem(position);
    }

    @Override
    default void closeItem(int position) {
        swipeItemManager().closeItem(position);
    }

    @Override
    default void closeAllExcept(SwipeLayout layout) {
        swipeItemManager().closeAllExcept(layout);
    }

    @Override
    default void closeAllItems() {
        swipeItemManager().closeAllItems();
    }

    @Override
    default List<Integer> getOpenItems() {
        return swipeItemManager().getOpenItems();
    }

    @Override
    default List<SwipeLayout> getOpenLayouts() {
        return swipeItemManager().getOpenLayouts();
    }

    @Override
    default void removeShownLayouts(SwipeLayout layout) {
        swipeItemManager().removeShownLayouts(layout);
    }

    @Override
    default boolean isOpen(int position) {
        return swipeItemManager().isOpen(position);
    }

    @Override
    default Attributes.Mode getMode() {
        return swipeItemManager().getMode();
    }

    @Override
    default void setMode(Attributes.Mode mode) {
        swipeItemManager().setMode(mode);
    }
}
