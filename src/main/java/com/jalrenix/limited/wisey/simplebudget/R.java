package com.jalrenix.limited.wisey.simplebudget;

public final class R {
    private R() {}

    public static final class color {
        public static int bootsplash_background = 2131034145;
        public static int gradientEnd = 2131034224;
        public static int gradientStart = 2131034225;
        public static int pink = 2131034885;
        public static int violetVerbena = 2131034910;
        public static int white = 2131034911;
        public static int widgetBackground = 2131034912;

        private color() {}
    }

    public static final class drawable {
        public static int assets_character_confident = 2131165303;
        public static int assets_character_depressed = 2131165304;
        public static int assets_character_excited = 2131165305;
        public static int assets_character_grateful = 2131165306;
        public static int assets_character_sad = 2131165307;
        public static int bootsplash_logo = 2131165311;
        public static int confident = 2131165341;
        public static int depressed = 2131165342;
        public static int excited = 2131165348;
        public static int grateful = 2131165351;
        public static int ic_launcher_background = 2131165362;
        public static int ic_launcher_foreground = 2131165363;
        public static int ic_notification = 2131165371;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131165434;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131165435;
        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131165436;
        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131165437;
        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131165438;
        public static int rn_edit_text_material = 2131165456;
        public static int sad = 2131165458;
        public static int src_assets_auth = 2131165459;
        public static int src_assets_emojisad = 2131165460;
        public static int src_assets_error = 2131165461;
        public static int src_assets_feature1 = 2131165462;
        public static int src_assets_feature2 = 2131165463;
        public static int src_assets_feature3 = 2131165464;
        public static int src_assets_notifications = 2131165465;
        public static int src_assets_subscription = 2131165466;
        public static int src_assets_welcome = 2131165467;
        public static int widget_background_gradient = 2131165472;
        public static int widget_preview_medium = 2131165473;
        public static int widget_preview_small = 2131165474;

        private drawable() {}
    }

    public static final class id {
        public static int iv_mascot = 2131230953;
        public static int main_text_block = 2131230969;
        public static int tv_bottom_text = 2131231207;
        public static int tv_budget_text = 2131231208;
        public static int tv_top_text = 2131231209;
        public static int widget_background = 2131231227;

        private id() {}
    }

    public static final class integer {
        public static int react_native_dev_server_port = 2131296325;

        private integer() {}
    }

    public static final class layout {
        public static int widget_layout_medium = 2131427445;
        public static int widget_layout_small = 2131427446;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131755037;
        public static int widget_description = 2131755248;
        public static int widget_label = 2131755249;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131820557;
        public static int BootTheme = 2131820836;

        private style() {}
    }

    public static final class xml {
        public static int widget_info = 2131951621;
        public static int widget_medium_info = 2131951622;

        private xml() {}
    }
}
