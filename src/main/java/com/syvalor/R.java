package com.syvalor;

public final class R {
    private R() {}
    public static final class color {
        
        public static final int black = 0x7f050021;
        
        public static final int colorAccent = 0x7f05002e;
        
        public static final int colorBlack = 0x7f05002f;
        
        public static final int colorBlueDark = 0x7f050030;
        
        public static final int colorDarRed = 0x7f050031;
        
        public static final int colorDark = 0x7f050032;
        
        public static final int colorDarkBlack = 0x7f050033;
        
        public static final int colorDarkGray = 0x7f050034;
        
        public static final int colorDarkWhite = 0x7f050035;
        
        public static final int colorGold = 0x7f050036;
        
        public static final int colorGoldDark = 0x7f050037;
        
        public static final int colorGray = 0x7f050038;
        
        public static final int colorGrayDark = 0x7f050039;
        
        public static final int colorGrayred = 0x7f05003a;
        
        public static final int colorOrange = 0x7f05003b;
        
        public static final int colorPrimary = 0x7f05003c;
        
        public static final int colorPrimaryDark = 0x7f05003d;
        
        public static final int colorPurple = 0x7f05003e;
        
        public static final int colorWhite = 0x7f05003f;
        
        public static final int green = 0x7f05006e;
        
        public static final int purple_200 = 0x7f0502ea;
        
        public static final int purple_500 = 0x7f0502eb;
        
        public static final int purple_700 = 0x7f0502ec;
        
        public static final int teal_200 = 0x7f0502f9;
        
        public static final int teal_700 = 0x7f0502fa;
        
        public static final int white = 0x7f0502fd;
        
        private color() {}
    }

    public static final class drawable {
        
        public static final int arrow_down = 0x7f070078;
        
        public static final int arrow_right = 0x7f070079;
        
        public static final int arrow_up = 0x7f07007a;
        
        public static final int circle = 0x7f070085;
        
        public static final int color_primary_gradient = 0x7f070086;
        
        public static final int completed = 0x7f070087;
        
        public static final int contactus = 0x7f070088;
        
        public static final int contactus_with_text = 0x7f070089;
        
        public static final int contactus_with_textdark = 0x7f07008a;
        
        public static final int contactusdark = 0x7f07008b;
        
        public static final int edittext_booking = 0x7f070091;
        
        public static final int edittext_login = 0x7f070092;
        
        public static final int edittext_search = 0x7f070093;
        
        public static final int email = 0x7f070094;
        
        public static final int emailus = 0x7f070095;
        
        public static final int help = 0x7f070096;
        
        public static final int home = 0x7f070097;
        
        public static final int home_with_text = 0x7f070098;
        
        public static final int home_with_textdark = 0x7f070099;
        
        public static final int homedark = 0x7f07009a;
        
        public static final int ic_integra = 0x7f07009e;
        
        public static final int ic_integraborder = 0x7f07009f;
        
        public static final int ic_integraborder2 = 0x7f0700a0;
        
        public static final int ic_integraborder2test = 0x7f0700a1;
        
        public static final int ic_integradark = 0x7f0700a2;
        
        public static final int ic_launcher_background = 0x7f0700a4;
        
        public static final int ic_launcher_foreground = 0x7f0700a5;
        
        public static final int ig = 0x7f0700ae;
        
        public static final int igcr = 0x7f0700af;
        
        public static final int igcrb = 0x7f0700b0;
        
        public static final int office = 0x7f0700f8;
        
        public static final int pattern = 0x7f0700f9;
        
        public static final int rounded = 0x7f0700fa;
        
        public static final int roundedblue = 0x7f0700fb;
        
        public static final int roundedbottom = 0x7f0700fc;
        
        public static final int roundedred = 0x7f0700fd;
        
        public static final int tiktok = 0x7f0700ff;
        
        public static final int wa = 0x7f070102;
        
        public static final int whatsapp = 0x7f070103;
        
        public static final int yt = 0x7f070104;
        
        private drawable() {}
    }

    public static final class font {
        
        public static final int antonio = 0x7f080000;
        
        public static final int norwester = 0x7f080001;
        
        public static final int poppins = 0x7f080002;
        
        public static final int speed = 0x7f080003;
        
        private font() {}
    }

    public static final class id {
        
        public static final int ServiceType = 0x7f09000c;
        
        public static final int TypeClearance = 0x7f09000f;
        
        public static final int add = 0x7f090045;
        
        public static final int arrow = 0x7f09004d;
        
        public static final int arrowaf = 0x7f09004e;
        
        public static final int arrowafexport = 0x7f09004f;
        
        public static final int arrowafimport = 0x7f090050;
        
        public static final int arrowfcl = 0x7f090051;
        
        public static final int arrowfclexport = 0x7f090052;
        
        public static final int arrowfclimport = 0x7f090053;
        
        public static final int arrowlcl = 0x7f090054;
        
        public static final int arrowlclexport = 0x7f090055;
        
        public static final int arrowlclimport = 0x7f090056;
        
        public static final int bgcontact = 0x7f090061;
        
        public static final int bghome = 0x7f090062;
        
        public static final int blfee = 0x7f090063;
        
        public static final int blfeeexport = 0x7f090064;
        
        public static final int booking = 0x7f090066;
        
        public static final int bookreff = 0x7f090067;
        
        public static final int btemail = 0x7f09006a;
        
        public static final int btn_back = 0x7f09006b;
        
        public static final int btn_booking = 0x7f09006c;
        
        public static final int btn_contact = 0x7f09006d;
        
        public static final int btn_guest = 0x7f09006e;
        
        public static final int btn_home = 0x7f09006f;
        
        public static final int btn_logout = 0x7f090070;
        
        public static final int btn_masuk = 0x7f090071;
        
        public static final int btn_register = 0x7f090072;
        
        public static final int btn_resetfilter = 0x7f090073;
        
        public static final int btn_search = 0x7f090074;
        
        public static final int btn_send = 0x7f090075;
        
        public static final int btnback = 0x7f090076;
        
        public static final int btnforgotpassword = 0x7f090077;
        
        public static final int btnig = 0x7f090078;
        
        public static final int btnnext = 0x7f090079;
        
        public static final int btnprev = 0x7f09007a;
        
        public static final int btntt = 0x7f09007b;
        
        public static final int btnwa = 0x7f09007c;
        
        public static final int btnyt = 0x7f09007d;
        
        public static final int cargodetail = 0x7f090080;
        
        public static final int cbm = 0x7f090081;
        
        public static final int cfs = 0x7f090087;
        
        public static final int cfsfee = 0x7f090088;
        
        public static final int cfsimport = 0x7f090089;
        
        public static final int chkbox1 = 0x7f09008e;
        
        public static final int chkbox2 = 0x7f09008f;
        
        public static final int consignee = 0x7f090099;
        
        public static final int country = 0x7f0900a1;
        
        public static final int countryexport = 0x7f0900a2;
        
        public static final int customclearance = 0x7f0900a6;
        
        public static final int description = 0x7f0900ae;
        
        public static final int destination = 0x7f0900b4;
        
        public static final int detail = 0x7f0900b5;
        
        public static final int detailaf = 0x7f0900b6;
        
        public static final int detailafexport = 0x7f0900b7;
        
        public static final int detailafimport = 0x7f0900b8;
        
        public static final int detailfcl = 0x7f0900b9;
        
        public static final int detailfclexport = 0x7f0900ba;
        
        public static final int detailfclimport = 0x7f0900bb;
        
        public static final int detaillcl = 0x7f0900bc;
        
        public static final int detaillclexport = 0x7f0900bd;
        
        public static final int detaillclimport = 0x7f0900be;
        
        public static final int detailsdata = 0x7f0900bf;
        
        public static final int doc = 0x7f0900c7;
        
        public static final int docsimport = 0x7f0900c8;
        
        public static final int domestic = 0x7f0900c9;
        
        public static final int email = 0x7f0900d7;
        
        public static final int emailcom = 0x7f0900d8;
        
        public static final int fclaf = 0x7f0900e2;
        
        public static final int fiatexport = 0x7f0900e3;
        
        public static final int firstname = 0x7f0900e8;
        
        public static final int frame_container = 0x7f0900f3;
        
        public static final int freightimport = 0x7f0900f4;
        
        public static final int fromsearch = 0x7f0900f5;
        
        public static final int gw = 0x7f0900fe;
        
        public static final int innerScrollView = 0x7f09010c;
        
        public static final int lastname = 0x7f090114;
        
        public static final int layout = 0x7f090115;
        
        public static final int layoutaf = 0x7f090116;
        
        public static final int layoutafexport = 0x7f090117;
        
        public static final int layoutafimport = 0x7f090118;
        
        public static final int layoutexport = 0x7f090119;
        
        public static final int layoutfcl = 0x7f09011a;
        
        public static final int layoutfclexport = 0x7f09011b;
        
        public static final int layoutfclimport = 0x7f09011c;
        
        public static final int layoutheader = 0x7f09011d;
        
        public static final int layoutimport = 0x7f09011e;
        
        public static final int layoutlabel = 0x7f09011f;
        
        public static final int layoutlcl = 0x7f090120;
        
        public static final int layoutlclexport = 0x7f090121;
        
        public static final int layoutlclimport = 0x7f090122;
        
        public static final int layoutmain = 0x7f090123;
        
        public static final int layoutremarks = 0x7f090124;
        
        public static final int layoutsuccess = 0x7f090125;
        
        public static final int line1 = 0x7f090129;
        
        public static final int line2 = 0x7f09012a;
        
        public static final int line3 = 0x7f09012b;
        
        public static final int line4 = 0x7f09012c;
        
        public static final int linear_content = 0x7f09012e;
        
        public static final int linearreference = 0x7f09012f;
        
        public static final int linedestination = 0x7f090130;
        
        public static final int linenotes = 0x7f090131;
        
        public static final int linesearch = 0x7f090132;
        
        public static final int listView = 0x7f090134;
        
        public static final int listbooking = 0x7f090136;
        
        public static final int mainlayout = 0x7f090138;
        
        public static final int mechanics = 0x7f090151;
        
        public static final int mechanicsimport = 0x7f090152;
        
        public static final int mobile = 0x7f090156;
        
        public static final int name = 0x7f090176;
        
        public static final int note = 0x7f090182;
        
        public static final int openapp = 0x7f090188;
        
        public static final int other = 0x7f090189;
        
        public static final int parent = 0x7f09018e;
        
        public static final int password = 0x7f090192;
        
        public static final int phone = 0x7f090198;
        
        public static final int pic = 0x7f090199;
        
        public static final int pod = 0x7f09019b;
        
        public static final int podexportfrom = 0x7f09019c;
        
        public static final int podexportto = 0x7f09019d;
        
        public static final int podimportfrom = 0x7f09019e;
        
        public static final int podimportto = 0x7f09019f;
        
        public static final int podpol = 0x7f0901a0;
        
        public static final int pol = 0x7f0901a1;
        
        public static final int qrCodeImageView = 0x7f0901a7;
        
        public static final int rate = 0x7f0901a9;
        
        public static final int rateexport = 0x7f0901aa;
        
        public static final int rateimport = 0x7f0901ab;
        
        public static final int rateinuse = 0x7f0901ac;
        
        public static final int ratert = 0x7f0901ad;
        
        public static final int rdexport = 0x7f0901af;
        
        public static final int rdimport = 0x7f0901b0;
        
        public static final int recycleafexport = 0x7f0901b2;
        
        public static final int recycleafimport = 0x7f0901b3;
        
        public static final int recycledetail = 0x7f0901b4;
        
        public static final int recyclefclexport = 0x7f0901b5;
        
        public static final int recyclefclimport = 0x7f0901b6;
        
        public static final int recyclelclexport = 0x7f0901b7;
        
        public static final int recyclelclimport = 0x7f0901b8;
        
        public static final int recycleview = 0x7f0901b9;
        
        public static final int reference = 0x7f0901ba;
        
        public static final int reffno = 0x7f0901bb;
        
        public static final int remarkexport = 0x7f0901bc;
        
        public static final int remarks = 0x7f0901bd;
        
        public static final int remarksimport = 0x7f0901be;
        
        public static final int resultexport = 0x7f0901bf;
        
        public static final int resultimport = 0x7f0901c0;
        
        public static final int retypepassword = 0x7f0901c1;
        
        public static final int routing = 0x7f0901c8;
        
        public static final int routingexport = 0x7f0901c9;
        
        public static final int routingimport = 0x7f0901ca;
        
        public static final int rt = 0x7f0901cc;
        
        public static final int search = 0x7f0901d7;
        
        public static final int searchEditText = 0x7f0901d8;
        
        public static final int shippercompany = 0x7f0901f4;
        
        public static final int socialmedia = 0x7f090200;
        
        public static final int spinnerfrom = 0x7f090203;
        
        public static final int spinnerto = 0x7f090204;
        
        public static final int surcharge = 0x7f090218;
        
        public static final int text = 0x7f090227;
        
        public static final int timebook = 0x7f090238;
        
        public static final int tosearch = 0x7f09023f;
        
        public static final int trucking = 0x7f090249;
        
        public static final int txtblfee = 0x7f09024a;
        
        public static final int txtbranch = 0x7f09024b;
        
        public static final int txtcfsfee = 0x7f09024c;
        
        public static final int txtdestination = 0x7f09024d;
        
        public static final int txtfrom = 0x7f09024e;
        
        public static final int txtinfo = 0x7f09024f;
        
        public static final int txtmechanics = 0x7f090250;
        
        public static final int txtpage = 0x7f090251;
        
        public static final int txtpodpol = 0x7f090252;
        
        public static final int txtratert = 0x7f090253;
        
        public static final int txtsurcharge = 0x7f090254;
        
        public static final int txtto = 0x7f090255;
        
        public static final int typebooking = 0x7f090256;
        
        public static final int typefreight = 0x7f090257;
        
        public static final int userId = 0x7f09025d;
        
        public static final int validityexport = 0x7f09025e;
        
        public static final int validityimport = 0x7f09025f;
        
        public static final int value = 0x7f090260;
        
        public static final int vgmexport = 0x7f090261;
        
        public static final int viewdetail = 0x7f090267;
        
        public static final int welomeboard = 0x7f09026a;
        
        private id() {}
    }

    public static final class layout {
        
        public static final int activity_booking = 0x7f0c001c;
        
        public static final int activity_bookinghistory = 0x7f0c001d;
        
        public static final int activity_forgotpassword = 0x7f0c001e;
        
        public static final int activity_lclrates = 0x7f0c001f;
        
        public static final int activity_login = 0x7f0c0020;
        
        public static final int activity_menu = 0x7f0c0021;
        
        public static final int activity_otherservice = 0x7f0c0022;
        
        public static final int activity_regis = 0x7f0c0023;
        
        public static final int adapterbookinghistory = 0x7f0c0024;
        
        public static final int adapterclearance = 0x7f0c0025;
        
        public static final int adapterclearancedetail = 0x7f0c0026;
        
        public static final int adaptercontactus = 0x7f0c0027;
        
        public static final int adapterdestinationexport = 0x7f0c0028;
        
        public static final int adapterdestinationimport = 0x7f0c0029;
        
        public static final int custom_dropdown_dialog = 0x7f0c002b;
        
        public static final int custom_dropdown_item = 0x7f0c002c;
        
        public static final int custom_spinner_item = 0x7f0c002d;
        
        public static final int fragmentalldestination = 0x7f0c003d;
        
        public static final int fragmentclearance = 0x7f0c003e;
        
        public static final int fragmentcontactus = 0x7f0c003f;
        
        public static final int fragmentdomestic = 0x7f0c0040;
        
        public static final int fragmentfclaf = 0x7f0c0041;
        
        public static final int fragmenthome = 0x7f0c0042;
        
        public static final int fragmentsearch = 0x7f0c0043;
        
        public static final int fragmentservicenotes = 0x7f0c0044;
        
        public static final int fragmenttrucking = 0x7f0c0045;
        
        public static final int qr_code_dialog = 0x7f0c007f;
        
        private layout() {}
    }

    public static final class mipmap {
        
        public static final int ic_launcher = 0x7f0e0000;
        
        public static final int ic_launcher_round = 0x7f0e0001;
        
        public static final int iconintegra = 0x7f0e0002;
        
        private mipmap() {}
    }

    public static final class string {
        
        public static final int api_url = 0x7f10001d;
        
        public static final int app_name = 0x7f10001c;
        
        private string() {}
    }

    public static final class style {
        
        public static final int Theme_SyvaLor = 0x7f11021e;
        
        private style() {}
    }

    public static final class xml {
        
        public static final int backup_rules = 0x7f130000;
        
        public static final int data_extraction_rules = 0x7f130001;
        
        private xml() {}
    }
}
