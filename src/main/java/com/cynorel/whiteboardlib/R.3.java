package com.cynorel.whiteboardlib;

public final class R {

    public static final class attr {
        public static final int windowNoTitle=com.elterel.modules.R.attr.windowNoTitle;


        /**
         * 是否允许缩放
         */
        public static final int zoomEnabled=com.elterel.modules.R.attr.zoomEnabled;

        public static final int windowFixedWidthMinor= com.elterel.modules.R.attr.windowFixedWidthMinor;
        public static final int windowFixedWidthMajor= com.elterel.modules.R.attr.windowFixedWidthMajor;
        public static final int windowMinWidthMinor = com.elterel.modules.R.attr.windowMinWidthMinor;
        public static final int windowMinWidthMajor =com.elterel.modules.R.attr.windowMinWidthMajor;
    }

    public static final class anim {
        public static final int abc_fade_in=com.elterel.modules.R.anim.abc_fade_in;
        public static final int abc_fade_out=com.elterel.modules.R.anim.abc_fade_out;
        public static final int abc_grow_fade_in_from_bottom=com.elterel.modules.R.anim.abc_grow_fade_in_from_bottom;
        public static final int abc_popup_enter=com.elterel.modules.R.anim.abc_popup_enter;
        public static final int abc_popup_exit=com.elterel.modules.R.anim.abc_popup_exit;
        public static final int abc_shrink_fade_out_from_bottom=com.elterel.modules.R.anim.abc_shrink_fade_out_from_bottom;
        public static final int abc_slide_in_bottom=com.elterel.modules.R.anim.abc_slide_in_bottom;
        public static final int abc_slide_in_top=com.elterel.modules.R.anim.abc_slide_in_top;
        public static final int abc_slide_out_bottom=com.elterel.modules.R.anim.abc_slide_out_bottom;
        public static final int abc_slide_out_top=com.elterel.modules.R.anim.abc_slide_out_top;
        public static final int abc_tooltip_enter=com.elterel.modules.R.anim.abc_tooltip_enter;
        public static final int abc_tooltip_exit=com.elterel.modules.R.anim.abc_tooltip_exit;
        public static final int picture_anim_album_dismiss=com.elterel.modules.R.anim.picture_anim_album_dismiss;
        public static final int picture_anim_album_show=com.elterel.modules.R.anim.picture_anim_album_show;
        public static final int picture_anim_anticipate_interpolator=com.elterel.modules.R.anim.picture_anim_anticipate_interpolator;
        public static final int picture_anim_down_out=com.elterel.modules.R.anim.picture_anim_down_out;
        public static final int picture_anim_enter=com.elterel.modules.R.anim.picture_anim_enter;
        public static final int picture_anim_exit=com.elterel.modules.R.anim.picture_anim_exit;
        public static final int picture_anim_fade_in=com.elterel.modules.R.anim.picture_anim_fade_in;
        public static final int picture_anim_fade_out=com.elterel.modules.R.anim.picture_anim_fade_out;
        public static final int picture_anim_modal_in=com.elterel.modules.R.anim.picture_anim_modal_in;
        public static final int picture_anim_modal_out=com.elterel.modules.R.anim.picture_anim_modal_out;
        public static final int picture_anim_overshoot_interpolator=com.elterel.modules.R.anim.picture_anim_overshoot_interpolator;
        public static final int picture_anim_up_in=com.elterel.modules.R.anim.picture_anim_up_in;
        public static final int ucrop_anim_fade_in=com.elterel.modules.R.anim.ucrop_anim_fade_in;
        public static final int ucrop_close=com.elterel.modules.R.anim.ucrop_close;
        public static final int ucrop_loader_circle_path=com.elterel.modules.R.anim.ucrop_loader_circle_path;
        public static final int ucrop_loader_circle_scale=com.elterel.modules.R.anim.ucrop_loader_circle_scale;
        public static final int whiteboard_pophide_anim=com.elterel.modules.R.anim.whiteboard_pophide_anim;
        public static final int whiteboard_popshow_anim=com.elterel.modules.R.anim.whiteboard_popshow_anim;

    }


}
