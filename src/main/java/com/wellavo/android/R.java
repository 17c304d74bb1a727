package com.wellavo.android;

public final class R {
    public static final class attr {
        public static final int backColor=0x7f010000;
        public static final int backAlpha=0x7f010001;
        public static final int titleColor=0x7f010002;
        public static final int enableDebugMode=0x7f010003;
        public static final int curlSpeed=0x7f010004;
        public static final int updateRate=0x7f010005;
        public static final int initialEdgeOffset=0x7f010006;
        public static final int curlMode=0x7f010007;
        public static final int backgroundColor=0x7f010008;
        public static final int primaryTextColor=0x7f010009;
        public static final int keywords=0x7f01000a;
        public static final int spots=0x7f01000b;
        public static final int refreshInterval=0x7f01000c;
    }
    public static final class color {
        public static final int all_black=0x7f060001;
        public static final int all_white=0x7f060000;
        public static final int listbg=0x7f060002;
        public static final int listselect=0x7f060003;
        public static final int canvas=0x7f060004;
        public static final int bar=0x7f060005;
    }
    public static final class drawable {
        public static final int arrowup=0x7f020000;
        public static final int audio_play=0x7f020001;
        public static final int audio_stop=0x7f020002;
        public static final int book=0x7f020003;
        public static final int btngarally=0x7f020004;
        public static final int busy=0x7f020005;
        public static final int camer_b=0x7f020006;
        public static final int camer_f=0x7f020007;
        public static final int center=0x7f020008;
        public static final int darkdenim3=0x7f020009;
        public static final int defaultbackground=0x7f02000a;
        public static final int folderopen=0x7f02000b;
        public static final int home=0x7f02000c;
        public static final int ic_arrow_left=0x7f02000d;
        public static final int ic_arrow_right=0x7f02000e;
        public static final int ic_cancel=0x7f02000f;
        public static final int ic_hl_link=0x7f020010;
        public static final int ic_launcher=0x7f020011;
        public static final int ic_link=0x7f020012;
        public static final int ic_list=0x7f020013;
        public static final int ic_magnifying_glass=0x7f020014;
        public static final int ic_nolink=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int ios_media_pause=0x7f020017;
        public static final int ios_media_play=0x7f020018;
        public static final int ios_media_zoomout=0x7f020019;
        public static final int left=0x7f02001a;
        public static final int media_control_bg=0x7f02001b;
        public static final int media_player_seekbar_selector=0x7f02001c;
        public static final int page_num=0x7f02001d;
        public static final int player_seekbar_thumbnail=0x7f02001e;
        public static final int right=0x7f02001f;
        public static final int scan_disable=0x7f020020;
        public static final int scan_enable=0x7f020021;
        public static final int serifs=0x7f020022;
        public static final int skip=0x7f020023;
        public static final int slider=0x7f020024;
        public static final int tbp=0x7f020025;
        public static final int tiled_background=0x7f020026;
        public static final int white=0x7f020027;
        public static final int black=0x7f020028;
        public static final int blue=0x7f020029;
        public static final int transparent=0x7f02002a;
    }
    public static final class id {
        public static final int back=0x7f05001e;
        public static final int btn_next=0x7f05001d;
        public static final int btn_prev=0x7f05001c;
        public static final int page=0x7f05001a;
        public static final int pdf_toolbar=0x7f05001b;
        public static final int pdf_view=0x7f05001f;
        public static final int topBar=0x7f050006;
        public static final int searchButton=0x7f050007;
        public static final int outlineButton=0x7f050008;
        public static final int docNameText=0x7f050009;
        public static final int topBar2=0x7f05000a;
        public static final int cancel=0x7f05000b;
        public static final int searchText=0x7f05000c;
        public static final int searchBack=0x7f05000d;
        public static final int searchForward=0x7f05000e;
        public static final int lowerButtons=0x7f05000f;
        public static final int pageSlider=0x7f050010;
        public static final int pageNumber=0x7f050011;
        public static final int gallery1=0x7f050012;
        public static final int goToButton=0x7f050014;
        public static final int pageNumberTextEdit=0x7f050013;
        public static final int mediaplayer_btnAction=0x7f050015;
        public static final int mediaplayer_leftText=0x7f050016;
        public static final int mediaplayer_seekBar=0x7f050017;
        public static final int mediaplayer_rightText=0x7f050018;
        public static final int title=0x7f050019;
        public static final int pdf_toolbarnew=0x7f050020;
        public static final int btn_prevnew=0x7f050021;
        public static final int btn_nextnew=0x7f050022;
        public static final int backnew=0x7f050023;
        public static final int pdf_viewnew=0x7f050027;
        public static final int pagenumber=0x7f050024;
        public static final int gotopage=0x7f050025;
        public static final int testButton=0x7f050026;
        public static final int relativeLayout1=0x7f050028;
        public static final int imageButton1=0x7f050029;
        public static final int browserTabHost=0x7f050002;
        public static final int Simple=0x7f050000;
        public static final int switcher=0x7f050005;
        public static final int browserItemIcon=0x7f050003;
        public static final int browserItemText=0x7f050004;
        public static final int Dynamic=0x7f050001;
    }
    public static final class layout {
        public static final int buttons=0x7f030002;
        public static final int garallary=0x7f030003;
        public static final int gotopage=0x7f030004;
        public static final int main=0x7f030005;
        public static final int medialayout=0x7f030006;
        public static final int outline_entry=0x7f030008;
        public static final int pdf=0x7f030009;
        public static final int pdfpage=0x7f03000a;
        public static final int testmask=0x7f03000c;
        public static final int picker_entry=0x7f03000b;
        public static final int browser=0x7f030000;
        public static final int moueebook=0x7f030007;
        public static final int browseritem=0x7f030001;
    }
    public static final class raw {
        public static final int flip=0x7f040000;
    }
    public static final class string {
        public static final int hello=0x7f070000;
        public static final int app_name=0x7f070001;
        public static final int no_media_warning=0x7f070002;
        public static final int no_media_hint=0x7f070003;
        public static final int open_failed=0x7f070004;
        public static final int cancel=0x7f070005;
        public static final int search_backwards=0x7f070006;
        public static final int search_forwards=0x7f070007;
        public static final int search_document=0x7f070008;
        public static final int picker_title=0x7f070009;
        public static final int outline_title=0x7f07000a;
        public static final int enter_password=0x7f07000b;
        public static final int text_not_found=0x7f07000c;
        public static final int searching_=0x7f07000d;
        public static final int link_control=0x7f07000e;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdView.
           @see #AdView_backAlpha
           @see #AdView_backColor
           @see #AdView_titleColor
         */
        public static final int[] AdView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#backAlpha}
          attribute's value can be found in the {@link #AdView} array.
          @attr name com.wellavo.android:backAlpha
        */
        public static final int AdView_backAlpha = 1;
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#backColor}
          attribute's value can be found in the {@link #AdView} array.
          @attr name com.wellavo.android:backColor
        */
        public static final int AdView_backColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#titleColor}
          attribute's value can be found in the {@link #AdView} array.
          @attr name com.wellavo.android:titleColor
        */
        public static final int AdView_titleColor = 2;
        /** Attributes that can be used with a Gallery1.
           @see #Gallery1_android_galleryItemBackground
         */
        public static final int[] Gallery1 = {
            0x0101004c
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#galleryItemBackground}
          attribute's value can be found in the {@link #Gallery1} array.
          @attr name android:galleryItemBackground
        */
        public static final int Gallery1_android_galleryItemBackground = 0;
        /** Attributes that can be used with a PageCurlView.
           @see #PageCurlView_curlMode
           @see #PageCurlView_curlSpeed
           @see #PageCurlView_enableDebugMode
           @see #PageCurlView_initialEdgeOffset
           @see #PageCurlView_updateRate
         */
        public static final int[] PageCurlView = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#curlMode}
          attribute's value can be found in the {@link #PageCurlView} array.
          @attr name com.wellavo.android:curlMode
        */
        public static final int PageCurlView_curlMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#curlSpeed}
          attribute's value can be found in the {@link #PageCurlView} array.
          @attr name com.wellavo.android:curlSpeed
        */
        public static final int PageCurlView_curlSpeed = 1;
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#enableDebugMode}
          attribute's value can be found in the {@link #PageCurlView} array.
          @attr name com.wellavo.android:enableDebugMode
        */
        public static final int PageCurlView_enableDebugMode = 0;
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#initialEdgeOffset}
          attribute's value can be found in the {@link #PageCurlView} array.
          @attr name com.wellavo.android:initialEdgeOffset
        */
        public static final int PageCurlView_initialEdgeOffset = 3;
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#updateRate}
          attribute's value can be found in the {@link #PageCurlView} array.
          @attr name com.wellavo.android:updateRate
        */
        public static final int PageCurlView_updateRate = 2;
        public static final int[] TogglePrefAttrs = {
            0x01010094
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#preferenceLayoutChild}
          attribute's value can be found in the {@link #TogglePrefAttrs} array.
          @attr name android:preferenceLayoutChild
        */
        public static final int TogglePrefAttrs_android_preferenceLayoutChild = 0;
        /** Attributes for cn.domob.android.ads.DomobAdView
           @see #cn_domob_android_ads_DomobAdView_backgroundColor
           @see #cn_domob_android_ads_DomobAdView_keywords
           @see #cn_domob_android_ads_DomobAdView_primaryTextColor
           @see #cn_domob_android_ads_DomobAdView_refreshInterval
           @see #cn_domob_android_ads_DomobAdView_spots
         */
        public static final int[] cn_domob_android_ads_DomobAdView = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c
        };
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#backgroundColor}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.
          @attr name com.wellavo.android:backgroundColor
        */
        public static final int cn_domob_android_ads_DomobAdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#keywords}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.
          @attr name com.wellavo.android:keywords
        */
        public static final int cn_domob_android_ads_DomobAdView_keywords = 2;
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.
          @attr name com.wellavo.android:primaryTextColor
        */
        public static final int cn_domob_android_ads_DomobAdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#refreshInterval}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.
          @attr name com.wellavo.android:refreshInterval
        */
        public static final int cn_domob_android_ads_DomobAdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.wellavo.android.R.attr#spots}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.
          @attr name com.wellavo.android:spots
        */
        public static final int cn_domob_android_ads_DomobAdView_spots = 3;
    }
}
