package com.alterel.function.msgprivacy.helper;

import java.util.ArrayList;

/**
 * Static registry of package names, each paired with an integer level. The list is built once, on
 * first request, and the same instance is handed to every caller after that.
 */
public class PrivacyAppRegistry {
    /**
     * Plain holder pairing one package name with its level. The fields are package-private, so
     * only code in this package can read them directly.
     */
    public static class AppEntry{
        String packageName = "";
        // category code of the app
        int level = 0;
        /**
         * Stores both values exactly as given, with no check for null, empty names or level range.
         * The registry below only passes non-empty names and levels from 0 to 8.
         */
        public AppEntry(String packageName, int level){
            this.packageName = packageName;
            this.level = level;
        }
    }

    /**
     * Stays null until the first getApps call. It is never reset afterwards, so the contents are
     * fixed for the life of the class loader unless a caller changes the returned list.
     */
    private static ArrayList<AppEntry> apps = null;
    /**
     * Returns the shared mutable list itself, not a copy. Any add, remove or reorder a caller
     * makes is seen by every later caller. Entries keep insertion order, so index-based callers
     * depend on the order of the add calls below.
     */
    public static ArrayList<AppEntry> getApps(){
        // The null check is not synchronized. Two threads reaching it at the same moment could
        // each build a list, and the field would keep whichever assignment runs last.
        if(apps==null) {
            // The field is assigned before the entries are added. Another thread reading the field
            // during this block could see a partly filled list.
            apps = new ArrayList<AppEntry>();

            // Levels in this first block are 0, 1 or 2. Later blocks also use 3, and the block
            // after the file-explore marker uses 4 through 8. Any consumer branching on level must
            // handle every value from 0 to 8.
            apps.add(new AppEntry("com.whatsapp",1));
            apps.add(new AppEntry("com.facebook.katana",2));
            apps.add(new AppEntry("com.android.mms",1));
            apps.add(new AppEntry("com.facebook.orca",1));
            apps.add(new AppEntry("jp.naver.line.android",1));
            apps.add(new AppEntry("com.tencent.mm",1));
            apps.add(new AppEntry("com.sec.android.gallery3d",0));
            apps.add(new AppEntry("com.instagram.android",2));
            apps.add(new AppEntry("com.android.gallery3d",0));
            apps.add(new AppEntry("com.miui.gallery",0));
            apps.add(new AppEntry("com.htc.album",0));
            apps.add(new AppEntry("com.sonyericsson.album",0));
            apps.add(new AppEntry("com.android.chrome",0));
            apps.add(new AppEntry("com.android.browser",0));
            apps.add(new AppEntry("com.immomo.momo",2));
            apps.add(new AppEntry("com.tinder",2));
            apps.add(new AppEntry("com.beetalk",2));
            apps.add(new AppEntry("kr.co.vcnc.android.couple",2));
            apps.add(new AppEntry("com.oovoo",2));
            apps.add(new AppEntry("com.badoo.mobile",2));
            apps.add(new AppEntry("sh.whisper",2));
            apps.add(new AppEntry("com.google.android.youtube",0));
            apps.add(new AppEntry("com.twitter.android",2));
            apps.add(new AppEntry("com.dropbox.android",0));

            apps.add(new AppEntry("com.skype.raider",1));
            apps.add(new AppEntry("com.evernote",0));
            apps.add(new AppEntry("com.android.email",1));
            apps.add(new AppEntry("com.google.android.calendar",0));
            apps.add(new AppEntry("com.kakao.talk",1));
            // First entries with level 3. From here the list mixes levels 0 and 3 within the same
            // groups, so a group heading does not fix the level of its entries.
            apps.add(new AppEntry("de.schildbach.wallet",3));
            apps.add(new AppEntry("com.okcoin.trader",3));
            apps.add(new AppEntry("com.coinbase.android",0));
            apps.add(new AppEntry("piuk.blockchain.android",0));
            apps.add(new AppEntry("com.mobnetic.coinguardian",0));
            apps.add(new AppEntry("com.teamviewer.teamviewer.market.mobile",0));

            apps.add(new AppEntry("com.leo.appmaster",0));
            apps.add(new AppEntry("com.domobile.applock",0));
            apps.add(new AppEntry("com.antivirus",0));
            apps.add(new AppEntry("com.king.candycrushsaga",0));

            ////mostlike2use banking
            apps.add(new AppEntry("tw.com.twmp.twwallet",3));
            apps.add(new AppEntry("com.xmobilepay.xpaymentapp",3));
            apps.add(new AppEntry("tw.com.cht.easyhami",0));
            apps.add(new AppEntry("com.easycard.wallet.nonfc",3));
            apps.add(new AppEntry("com.easycard.wallet",3));
            apps.add(new AppEntry("com.scyehstudio.cretid",3));
            apps.add(new AppEntry("com.ddim.happygo",3));
            apps.add(new AppEntry("com.linecorp.linepay",3));
            apps.add(new AppEntry("com.chinatrust.mcard",0));
            apps.add(new AppEntry("com.chinatrust.INMPOSProd",0));

            apps.add(new AppEntry("com.willmobile.mobilebank.skbbank",3));
            apps.add(new AppEntry("com.esunbank",3));
            apps.add(new AppEntry("com.feib.android",0));
            apps.add(new AppEntry("com.cathaybk.mymobibank.android",3));
            apps.add(new AppEntry("com.cathaybk.koko",0));
            apps.add(new AppEntry("com.sionpac.app.SinoPac",0));
            apps.add(new AppEntry("com.cosmosbank.bank",3));
            apps.add(new AppEntry("tw.com.taishinbank.mobile",3));
            apps.add(new AppEntry("com.mitake.android.bk.tcb",3));
            apps.add(new AppEntry("com.willmobile.mobilebank.fcb",3));
            apps.add(new AppEntry("com.FirstBankNativeFirst",3));
            apps.add(new AppEntry("com.appplus.firstbank",3));
            apps.add(new AppEntry("com.sound.UBOT",0));
            apps.add(new AppEntry("com.cardnfc.UBOT",0));
            apps.add(new AppEntry("com.MobileBank",3));
            apps.add(new AppEntry("tw.com.scsb.android",0));
            apps.add(new AppEntry("com.mitake.android.landbank",3));
            apps.add(new AppEntry("com.mbank.bot.p",3));
            apps.add(new AppEntry("com.mitake.TBB",0));

            // Single-entry group. Its position in the sequence is kept only by the order of the
            // add calls.
            apps.add(new AppEntry("com.willmobile.mobilebank.chb",3));

            apps.add(new AppEntry("com.megabank.mobilebank",3));
            apps.add(new AppEntry("tw.megabank.geb.m",3));
            apps.add(new AppEntry("tw.megabank.geb.pad",3));

            apps.add(new AppEntry("com.cotabank.ebank",3));
            apps.add(new AppEntry("com.bocmacau.com",0));
            apps.add(new AppEntry("com.bocop.mopcard",0));
            apps.add(new AppEntry("com.unionpay",3));
            apps.add(new AppEntry("com.cmb.ubank.UBUI",3));
            apps.add(new AppEntry("com.fonestock.android.yuantabank",3));
            apps.add(new AppEntry("com.mitake.android.scb",0));
            apps.add(new AppEntry("com.bok.cordova",0));
            apps.add(new AppEntry("com.citibank.mobile.tw",3));
            apps.add(new AppEntry("com.htsu.hsbcpersonalbanking",3));
            apps.add(new AppEntry("com.anz.android",0));
            apps.add(new AppEntry("com.cellcity.dbstw",0));
            apps.add(new AppEntry("com.dbshk",3));
            apps.add(new AppEntry("com.dbs",3));
            apps.add(new AppEntry("com.dbs.starpay",3));
            apps.add(new AppEntry("com.dbs.dbschina",3));

            apps.add(new AppEntry("com.eg.android.AlipayGphone",3));
            apps.add(new AppEntry("com.alipay.android.client.pad",3));
            apps.add(new AppEntry("com.alipay.m.portal", 3));
            apps.add(new AppEntry("com.google.android.apps.walletnfcrel",3)); // Google Wallet
            apps.add(new AppEntry("com.visa.asiapacific",3)); // Visa
            apps.add(new AppEntry("com.americanexpress.android.acctsvcs.us",0)); // American Express
            apps.add(new AppEntry("com.xiaomi.jr",0)); // Mi Finance
            apps.add(new AppEntry("com.mipay.wallet",3)); // Mi Pay 小米钱包
            apps.add(new AppEntry("com.usbank.mobilebanking",3)); // U.S. Bank
            apps.add(new AppEntry("com.monitise.mmb.client.android.USBankCampusCard",3)); // US Bank Campus Card

            apps.add(new AppEntry("com.infonow.bofa",0)); // Bank of America US
            apps.add(new AppEntry("com.chase.sig.android",3)); // Chase US

            ////mostlike2use messaging
            apps.add(new AppEntry("kik.android",1));
            apps.add(new AppEntry("com.bbm",1)); // BBM - Free Calls & Messages
            apps.add(new AppEntry("com.snapchat.android",2)); // Snapchat
            apps.add(new AppEntry("com.google.android.talk",1)); // Google Hangouts

            //// mostlike2use finance & bill
            apps.add(new AppEntry("com.mint", 3)); //// Mint: Personal Financial Planner
            apps.add(new AppEntry("com.cleevio.spendee",3)); // Expense Manager

            //// mostlike2use transfer
            apps.add(new AppEntry("com.venmo",3)); // Venmo US
            apps.add(new AppEntry("com.paypal.android.p2pmobile",3)); // PayPal US


            /**
             * Top Android Apps for Security, Finance and Money
             */

            //// mostlikes2use Top Android Apps for Security, Finance and Money
            apps.add(new AppEntry("com.geico.mobile",3)); //Geico Mobile
            apps.add(new AppEntry("com.usaa.mobile.android.usaa",3)); // USAA Mobile
            apps.add(new AppEntry("com.creditkarma.mobile",3)); // Credit Karma
            apps.add(new AppEntry("com.squareup.cash", 3)); // Square Cash
            apps.add(new AppEntry("com.discoverfinancial.mobile", 3)); //Discover Mobile
            apps.add(new AppEntry("com.levelmoney.mobile",3)); // Level Finance
            apps.add(new AppEntry("com.yahoo.mobile.client.android.finance",3)); // Yahoo Finance: Stock Market News Quotes & Business Finance
            apps.add(new AppEntry("com.phonevalley.progressive",3)); // Progressive Mobile
            apps.add(new AppEntry("com.robinhood.android",3)); // Robinhood
            apps.add(new AppEntry("com.navyfederal.android",3)); // Navy Federal

            //// mostlikes2use from Top Android Apps for BEST APP FOR SENDING MONEY TO FRIENDS
            apps.add(new AppEntry("com.westernunion.android.mtapp",3)); // Western Union Mobile APP

            apps.add(new AppEntry("com.wf.wellsfargomobile",3)); // 	Wells Fargo Mobile
            apps.add(new AppEntry("com.pnc.ecommerce.mobile", 3)); // PNC Mobile
            apps.add(new AppEntry("com.citi.citimobile",3)); // Citi Mobile

            apps.add(new AppEntry("com.xoom.android.app", 3)); // Xoom Money Transfer Fast , Secure International Money Transfer
            apps.add(new AppEntry("com.tdbank",3)); // TD Bank US



            ////mostlike2use from top faced
            apps.add(new AppEntry("com.sgiggle.production",2)); //Tango - Free Video Call & Chat
            apps.add(new AppEntry("com.pinger.textfree",2)); // TextFree Free Text Unlimited Text   Unlimited Calling
            apps.add(new AppEntry("com.enflick.android.TextNow",2)); // TextNow  free text   calling
            apps.add(new AppEntry("com.tumblr",2)); // Tumblr  express yourself
            apps.add(new AppEntry("tv.periscope.android",2)); // Periscope
            apps.add(new AppEntry("com.pof.android",2)); // Plenty of Fish

            ////mostlike2use from top face to chat
            apps.add(new AppEntry("com.linkedin.android",2)); // LinkedIn
            apps.add(new AppEntry("com.gogii.textplus",2)); // Text Plus FREE Texting   Calling
            apps.add(new AppEntry("com.magicjack",2)); // magicJack
            apps.add(new AppEntry("com.tappple.followersplus",2)); // Followers Social Plus photo t...
            apps.add(new AppEntry("com.match.android.matchmobile",2)); // Match
            apps.add(new AppEntry("com.okcupid.okcupid",2)); // OkCupid
            apps.add(new AppEntry("com.skout.android",2)); // Skout: Meet, Chat...
            apps.add(new AppEntry("com.redcactus.repost",2)); // Repost for Instagram
            apps.add(new AppEntry("com.yeti.android",2)); // Yik Yak
            apps.add(new AppEntry("com.futurebits.instamessage.free",2)); // Badoo
            apps.add(new AppEntry("net.lovoo.android",2)); // LOVOO
            apps.add(new AppEntry("com.quora.android",2)); // Quora
            apps.add(new AppEntry("com.minus.android",2)); // Minus
            apps.add(new AppEntry("com.itonline.anastasiadate",2));
            apps.add(new AppEntry("com.nextdoor",2));



            ////mostlike2use from top chat
            apps.add(new AppEntry("com.jb.gosms",1));
            apps.add(new AppEntry("com.imo.android.imoim",1));
            apps.add(new AppEntry("com.viber.voip",1));
            apps.add(new AppEntry("com.talkatone.android",1));
            apps.add(new AppEntry("com.groupme.android",1));
            apps.add(new AppEntry("com.ktcccp.videofacetime",1));
            apps.add(new AppEntry("com.google.android.apps.hangoutsdialer",1));
            apps.add(new AppEntry("me.nextplus.smsfreetext.phonecalls",1));
            apps.add(new AppEntry("com.glidetalk.glideapp",1));
            apps.add(new AppEntry("com.google.android.apps.googlevoice",1));
            apps.add(new AppEntry("com.textra",1));
            apps.add(new AppEntry("org.telegram.messenger",1));
            apps.add(new AppEntry("com.voxofon",1));
            apps.add(new AppEntry("com.contapps.android",1));
            apps.add(new AppEntry("com.mathrawk.privatetexting",1));
            apps.add(new AppEntry("co.sparkslabs.doodle",1));
            apps.add(new AppEntry("com.truecaller.phoneapp",1));
            apps.add(new AppEntry("com.socketwire.reverselookup",1));
            apps.add(new AppEntry("com.talkray.client",1));
            apps.add(new AppEntry("com.p1.chompsms",1));






            ////mostlike2use from top money
            apps.add(new AppEntry("com.icicibank.pockets",3));
            apps.add(new AppEntry("com.whizdm.moneyview",3));
            apps.add(new AppEntry("com.sbi.SBIFreedomPlus",3));
            apps.add(new AppEntry("com.enstage.wibmo.hdfc",3));
            apps.add(new AppEntry("com.csam.icici.bank.imobile",3));
            apps.add(new AppEntry("com.snapwork.hdfc",3));
            apps.add(new AppEntry("com.axis.mobile",3)); //Axis Mobile
            apps.add(new AppEntry("com.divum.MoneyControl",3)); //Money Control
            apps.add(new AppEntry("com.smartspends",3)); //Spendee - Expense Manager
            apps.add(new AppEntry("in.shmart.consumer",3)); //Shmart
            apps.add(new AppEntry("com.payu.payumoney",3)); //Payu Money
            apps.add(new AppEntry("com.wEmployeesProvidentFundBalance",3)); //UAN
            apps.add(new AppEntry("com.msf.kbank.mobile",3)); //Karnataka Bank
            apps.add(new AppEntry("com.et.market",3)); //ET Markets
            apps.add(new AppEntry("com.ge.capital.konysbiapp",3)); //SBI Simple Pay
            apps.add(new AppEntry("com.fss.umobile",3)); //Union Mobile
            apps.add(new AppEntry("com.bankbazaar.app",3)); //Bankbazaar
            apps.add(new AppEntry("com.goji.lic_all_in_one_premium_calc",3)); //LIC PREMIUM Calc ALL IN ONE
            apps.add(new AppEntry("in.chillr",3));// 	Chillr
            apps.add(new AppEntry("com.infosys.android.ui",3));

            ////mostlike2use from top faced
            apps.add(new AppEntry("com.facebook.lite",2)); //Facebook Lite
            apps.add(new AppEntry("com.nimbuzz",2)); //Nimbuzz
            apps.add(new AppEntry("sun.way2sms.hyd.com",2)); //Way2SMS
            apps.add(new AppEntry("com.roposo.android",2)); //Roposo
            apps.add(new AppEntry("com.pinterest",2)); //Pinterest
            apps.add(new AppEntry("com.shopping.limeroad",2)); //Lime Road
            apps.add(new AppEntry("com.zabibtech.aadhaarcard",2)); //Aadhaar Card
            apps.add(new AppEntry("com.nhn.android.band",2)); //Band
            apps.add(new AppEntry("com.bharatmatrimony",2)); //BharatMatrimony
            apps.add(new AppEntry("com.shaadi.android",2)); //Shaadi.com
            apps.add(new AppEntry("com.google.android.apps.plus",2)); //Google Plus
            apps.add(new AppEntry("com.fsp.android.friendlocator",2)); //Friend Locator
            apps.add(new AppEntry("com.Shareitapplication.shareit",2)); //SHAREit
            apps.add(new AppEntry("com.unearby.sayhi",2)); //Sayhi Chat
            apps.add(new AppEntry("me.dingtone.app.im",2)); //Dingtone
            apps.add(new AppEntry("com.fsp.android.c",2)); //Track My Family
            apps.add(new AppEntry("com.matchify",2)); //Matchify
            apps.add(new AppEntry("me.frankly",2)); //Frankly.me
            apps.add(new AppEntry("com.SurgioRuben.wifi.password.freewife.unlocker.hack.hacker.prank.wifiunlocker",2)); //WiFi Unlocker
 ////mostlike2use from top chat
            apps.add(new AppEntry("com.truecaller",1)); //Truecaller
            apps.add(new AppEntry("com.bsb.hike",1)); //hike
            apps.add(new AppEntry("com.opera.mini.native",1)); //Opera Mini browser beta
            apps.add(new AppEntry("com.jiochat.jiochatapp",1)); //JioChat
            apps.add(new AppEntry("com.chaatz",1)); //Chaatz
            apps.add(new AppEntry("com.truecaller.messenger",1)); //Truecaller Messenger
            apps.add(new AppEntry("com.touchtalent.bobbleapp",1)); //Bobble - Gif Sticker Keyboard
            apps.add(new AppEntry("com.onexsoftech.callerlocation",1)); //Caller Location
            apps.add(new AppEntry("com.instanza.baba",1)); //BABA - Get Paid to Chat
            apps.add(new AppEntry("com.imo.android.imoimbeta",1)); //imo free video calls and chat Beta
            apps.add(new AppEntry("polis.app.callrecorder",1)); //Call Recorder
            apps.add(new AppEntry("mobile.call.tracker",1)); //Mobile Call Tracker
            apps.add(new AppEntry("androidlab.allcall",1)); //All Call
            apps.add(new AppEntry("app.fast.homewidgets.com",1)); //All Call – ALL IN ONE CallRecorder
            apps.add(new AppEntry("com.atomic.apps.sms.messages.collections",1)); //GIF Me! with GIF Search, Funny Videos, Memes, WhatsApp DP, Notification & SMS on Plus Messenger
            apps.add(new AppEntry("com.igg.android.im",1)); //Mico Meet
            apps.add(new AppEntry("com.enlightment.voicecallrecorder",1)); //Voice Call Recorder






            ////mostlike2use  stock app
            apps.add(new AppEntry("com.yahoo.mobile.client.android.TWStock",3)); //雅虎奇摩股市
            apps.add(new AppEntry("com.mtk",3)); //台股即時看盤-台灣大哥大(MTK)
            apps.add(new AppEntry("jp.united.app.kanahei.money",3)); //お金を稼ぐ力-株式投資,為替FX,投資信託,デイトレード,投資ゲーム
            apps.add(new AppEntry("com.kpmoney.android",3));//トヨタと日産が値上がり右肩上がり
            apps.add(new AppEntry("com.dayna.yourstock",3)); //st51AppStock 台股、美股、期貨、黃金、匯率、債
            apps.add(new AppEntry("com.waccliu.ratealert",3)); //暖暖股市 股票提醒 券商五分鐘看盤 美股 行情走勢
            apps.add(new AppEntry("com.softmobile.anWow",3)); //護股權證王精靈-集中式到價通知及個股、上市櫃股市資訊平台系統
            apps.add(new AppEntry("info.previse.android.bankfx",3)); //US Dollar Exchange Rate
            apps.add(new AppEntry("com.fiec.ahorro",3));//Organiza tus finanzas personales
            apps.add(new AppEntry("com.fubon.mbank",3));//富邦行動銀行
            apps.add(new AppEntry("com.HNB.HNVakten",3)); //Huset Nord Bank A/S
            apps.add(new AppEntry("com.polaris.ewinner.android",3)); //e贏投資 - 國泰駿智電子下單系統
            apps.add(new AppEntry("com.aastocks.dzh",3)); //金融即時報機
            apps.add(new AppEntry("com.easy.currency.extra.androary",3)); //Currency Converter PRO
            apps.add(new AppEntry("cmb.pb",3)); //招商銀行
            apps.add(new AppEntry("com.webank.wemoney",3)); //WeBank
            apps.add(new AppEntry("com.money.on",3)); //青岛建行
            apps.add(new AppEntry("com.ccba",3)); //济南农商银行
            apps.add(new AppEntry("com.icbc.mobile.abroadARG",3)); //数字太仓
            apps.add(new AppEntry("com.chinamworld.bocapad",3)); //中银跨境资产管理PAD版
            apps.add(new AppEntry("com.chinamworld.electronicpayment",3)); //心连心
            apps.add(new AppEntry("com.cmbchina.ccd.pluto.cmbActivity",3)); //掌上生活
            apps.add(new AppEntry("com.eastmoney.android.berlin",3)); //东方财富
            apps.add(new AppEntry("com.mymoney",3)); //有钱记账

            /** File Explore **/
            apps.add(new AppEntry("com.google.android.apps.photos", 7)); // Google Photos
            apps.add(new AppEntry("com.sec.android.app.sbrowser", 6)); // 网络浏览器
            apps.add(new AppEntry("com.google.android.gallery3d", 7)); // 图库
            apps.add(new AppEntry("com.oppo.gallery3d", 7)); // 图库
            apps.add(new AppEntry("com.asus.gallery", 7)); // 图库
            apps.add(new AppEntry("com.motorola.MotGallery2", 7)); // 图库
            apps.add(new AppEntry("com.jrdcom.android.gallery3d", 7)); // 图库
            apps.add(new AppEntry("com.sec.android.app.myfiles", 5)); // 我的文件
            apps.add(new AppEntry("com.google.android.gm", 4)); // Gmail
            apps.add(new AppEntry("com.UCMobile.intl", 6)); // UC Browser
            apps.add(new AppEntry("com.samsung.android.email.ui", 4)); // 电子邮件
            // Level 0 also appears inside this block, so it is not limited to the earlier groups.
            apps.add(new AppEntry("com.mxtech.videoplayer.ad", 0)); // MX 播放器
            apps.add(new AppEntry("com.alibaba.aliexpresshd", 8)); // 全球速卖通
            apps.add(new AppEntry("com.ebay.mobile", 8)); // eBay
            apps.add(new AppEntry("wp.wattpad", 0)); // Wattpad
            apps.add(new AppEntry("com.google.android.apps.docs", 5)); // Google 云端硬盘
            apps.add(new AppEntry("com.samsung.android.app.memo", 5)); // S 笔记本
            apps.add(new AppEntry("com.lenovo.anyshare.gps", 5)); // SHAREit
            apps.add(new AppEntry("com.estrongs.android.pop", 5)); // ES文件浏览器
            apps.add(new AppEntry("com.mediatek.filemanager", 5)); // File Manager
            apps.add(new AppEntry("com.android.providers.downloads.ui", 5)); // 下载
            apps.add(new AppEntry("com.android.documentsui", 5)); // Documents
            apps.add(new AppEntry("com.supercell.clashofclans", 0)); // Clash of Clans
            apps.add(new AppEntry("com.supercell.clashroyale", 0)); // Clash Royale
            apps.add(new AppEntry("com.mojang.minecraftpe", 0)); // Minecraft
            apps.add(new AppEntry("com.linecorp.b612.android", 0)); // B612 - Beauty &amp; Filter Camera

            apps.add(new AppEntry("cn.xender", 5)); // Xender-File Transfer
            apps.add(new AppEntry("com.mobisystems.fileman", 5)); // File Manager by Mobisystems
            apps.add(new AppEntry("com.lenovo.FileBrowser", 5)); // File Browser
            /** ------------------------------------------------**/

            apps.add(new AppEntry("com.contextlogic.wish", 8));
            apps.add(new AppEntry("com.myyearbook.m", 4));
            apps.add(new AppEntry("com.myntra.android", 8));
            apps.add(new AppEntry("com.callapp.contacts", 1));
            apps.add(new AppEntry("com.contextlogic.geek", 8));
            apps.add(new AppEntry("com.zalora.android", 8));
            apps.add(new AppEntry("com.sideline.phone.number", 1));
            apps.add(new AppEntry("com.textmeinc.textme", 1));
            apps.add(new AppEntry("com.playstation.mobilemessenger", 1));
            apps.add(new AppEntry("ru.mail", 1));
            apps.add(new AppEntry("co.happybits.marcopolo", 1));
            apps.add(new AppEntry("com.toktumi.line2", 1));
            apps.add(new AppEntry("com.amazon.mShop.android.shopping", 8));
            apps.add(new AppEntry("com.lazada.android", 8));
            // This package name is also added on the next line, so the list can hold the same name
            // more than once. A lookup by name that stops at the first match sees only the first
            // entry. Counting entries by name gives 2 for this package.
            apps.add(new AppEntry("com.walmart.android", 8));
            apps.add(new AppEntry("com.walmart.android", 8));
            apps.add(new AppEntry("com.kohls.mcommerce.opal", 8));
            apps.add(new AppEntry("com.jabong.android", 8));
            apps.add(new AppEntry("com.chatous.pointblank", 4));
            apps.add(new AppEntry("com.chatous.chatous", 4));
            apps.add(new AppEntry("com.zoosk.zoosk", 4));
            apps.add(new AppEntry("com.cmcm.live", 4));
            apps.add(new AppEntry("co.vine.android", 4));
            apps.add(new AppEntry("com.inditex.pullandbear", 8));
            apps.add(new AppEntry("com.overstock", 8));
            apps.add(new AppEntry("com.biggu.shopsavvy", 8));
            apps.add(new AppEntry("com.rarewire.forever21", 8));
            apps.add(new AppEntry("com.hm", 8));
            apps.add(new AppEntry("com.inditex.zara", 8));
            apps.add(new AppEntry("com.asos.app", 8));
            apps.add(new AppEntry("com.reebonz.fashion", 8));
            apps.add(new AppEntry("com.usablenet.mobile.walgreen", 8));
            apps.add(new AppEntry("com.ikea.catalogue.android", 8));
            apps.add(new AppEntry("air.com.avon.mobile.AvonMobile", 8));
            apps.add(new AppEntry("com.ticketmaster.mobile.android.na", 8));
            apps.add(new AppEntry("com.kmart.android", 8));
            apps.add(new AppEntry("com.aircrunch.shopalerts", 8));
            apps.add(new AppEntry("com.jcp", 8));
            apps.add(new AppEntry("com.seatgeek.android", 8));
            apps.add(new AppEntry("com.sears.shopyourway", 8));
            apps.add(new AppEntry("com.priceline.android.negotiator", 8));
            apps.add(new AppEntry("com.stubhub", 8));
            apps.add(new AppEntry("com.zing.zalo", 1));
            apps.add(new AppEntry("com.sec.chaton", 1));
            apps.add(new AppEntry("com.tencent.mobileqq", 1));
            apps.add(new AppEntry("com.tencent.mobileqqi", 1));
            // A system contacts package sits among third-party entries with level 4. The level
            // comes only from this literal, not from any property of the package.
            apps.add(new AppEntry("com.android.contacts", 4));
            apps.add(new AppEntry("in.amazon.mShop.android.shopping", 8));
            apps.add(new AppEntry("com.flipkart.android", 8));
            apps.add(new AppEntry("net.one97.paytm", 8));
            apps.add(new AppEntry("com.vkontakte.android", 4));
            apps.add(new AppEntry("com.quvideo.xiaoying", 0));
        }

            // Returns the cached list. On the first call it is the list just built, and on later
            // calls it is the same object.
            return apps;
    }
}
