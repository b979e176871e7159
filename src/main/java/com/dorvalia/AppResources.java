/*
 * Exposes selected generated R values under nested holder classes grouped by kind, so other code
 * can write AppResources.Id.title instead of reading R directly. Each field only copies the R
 * value of the same name; nothing here is computed or chosen at run time.
 */
package com.dorvalia;

/**
 * The hub's resource ids under the names the adapter and fragments read.
 */
public final class AppResources {
    /**
     * Ids of views looked up with findViewById, each equal to the R.id of the same name.
     */
    public static final class Id {
        public static final int btn_emulator_plugin = R.id.btn_emulator_plugin;
        public static final int footer_parent = R.id.footer_parent;
        public static final int play_game = R.id.play_game;
        public static final int recycler_view = R.id.recycler_view;
        public static final int text_emu_plugin = R.id.text_emu_plugin;
        public static final int thumbnail = R.id.thumbnail;
        public static final int title = R.id.title;
        public static final int view_count = R.id.view_count;
    }

    /**
     * Layouts to inflate: the game screen, the start screen, and the list's row and footer.
     */
    public static final class Layout {
        public static final int game_frag = R.layout.game_frag;
        public static final int games_recycler_footer = R.layout.games_recycler_footer;
        public static final int games_recycler_item = R.layout.games_recycler_item;
        public static final int init_frag = R.layout.init_frag;
    }

    /**
     * String resource ids; initializing takes one format argument, as used by
     * GameCacheManager.getProgressMessage.
     */
    public static final class StringRes {
        public static final int delete_this_game_file = R.string.delete_this_game_file;
        public static final int initializing = R.string.initializing;
        public static final int network_error = R.string.network_error;
        public static final int open_emu_plugin = R.string.open_emu_plugin;
    }

    public static final class DrawableRes {
        public static final int rectangle_selector_accent = R.drawable.rectangle_selector_accent;
        public static final int rectangle_selector_primary = R.drawable.rectangle_selector_primary;
    }
}
