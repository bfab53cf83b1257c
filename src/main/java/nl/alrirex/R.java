package nl.alrirex;

public final class R {
  private R() {}
  public static final class color {
    private color() {}
    public static int icoon_achtergrond = 2131034207;
  }
  public static final class drawable {
    private drawable() {}
    public static int menu_bg = 2131165358;
    public static int overweg_bg = 2131165410;
    public static int vak_bg = 2131165414;
    public static int vervolg_bg = 2131165415;
  }
  public static final class id {
    private id() {}
    public static int bovenbalk = 2131230808;
    public static int btnDei = 2131230809;
    public static int btnDeiSluiten = 2131230810;
    public static int btnDeiVernieuw = 2131230811;
    public static int btnInstellingen = 2131230812;
    public static int btnLaden = 2131230813;
    public static int btnVervolg = 2131230814;
    public static int deiKop = 2131230851;
    public static int deiLaden = 2131230852;
    public static int deiVenster = 2131230853;
    public static int deiWeb = 2131230854;
    public static int invoerTrein = 2131230929;
    public static int keuzeA = 2131230935;
    public static int keuzeB = 2131230936;
    public static int keuzeTitel = 2131230937;
    public static int keuzeWortel = 2131230938;
    public static int kmVak = 2131230939;
    public static int lint = 2131230948;
    public static int liveIcoon = 2131230951;
    public static int menu10 = 2131230977;
    public static int menu30 = 2131230978;
    public static int menuDemo = 2131230979;
    public static int menuDienstregelpunten = 2131230980;
    public static int menuDonker = 2131230981;
    public static int menuHint = 2131230982;
    public static int menuKopOntwikkelaar = 2131230983;
    public static int menuKopPaneel = 2131230984;
    public static int menuKopSleutel = 2131230985;
    public static int menuKopStrook = 2131230986;
    public static int menuKopVerversen = 2131230987;
    public static int menuKopWeergave = 2131230988;
    public static int menuLicht = 2131230989;
    public static int menuLive = 2131230990;
    public static int menuMaker = 2131230991;
    public static int menuOntwikkelaar = 2131230992;
    public static int menuOver = 2131230993;
    public static int menuPaneelLijst = 2131230994;
    public static int menuPaneelStandaard = 2131230995;
    public static int menuPaneelUitleg = 2131230996;
    public static int menuScheiding = 2131230997;
    public static int menuScheidingPaneel = 2131230998;
    public static int menuSeinen = 2131230999;
    public static int menuSleutel = 2131231000;
    public static int menuSleutelStatus = 2131231001;
    public static int menuTesten = 2131231002;
    public static int menuTitel = 2131231003;
    public static int menuUpdates = 2131231004;
    public static int menuVerbergen = 2131231005;
    public static int menuVersie = 2131231006;
    public static int menuWortel = 2131231007;
    public static int onderbalk = 2131231058;
    public static int overwegLampen = 2131231075;
    public static int paneel = 2131231077;
    public static int paneelKolom = 2131231078;
    public static int rijAan = 2131231104;
    public static int rijNeer = 2131231105;
    public static int rijOp = 2131231106;
    public static int rijTitel = 2131231107;
    public static int rijUitleg = 2131231108;
    public static int rijWortel = 2131231109;
    public static int ringVertrek = 2131231110;
    public static int scheiding = 2131231117;
    public static int seinIcoon = 2131231134;
    public static int subAan = 2131231168;
    public static int subTitel = 2131231169;
    public static int subUitleg = 2131231170;
    public static int subWortel = 2131231171;
    public static int txtDeiTitel = 2131231223;
    public static int txtDrpAfk = 2131231224;
    public static int txtDrpAfstand = 2131231225;
    public static int txtDrpIcoon = 2131231226;
    public static int txtDrpNaam = 2131231227;
    public static int txtGps = 2131231228;
    public static int txtKlok = 2131231229;
    public static int txtKm = 2131231230;
    public static int txtKmLint = 2131231231;
    public static int txtOverweg = 2131231232;
    public static int txtOverwegAfstand = 2131231233;
    public static int txtRit = 2131231234;
    public static int txtRoute = 2131231235;
    public static int txtSein = 2131231236;
    public static int txtSeinAfstand = 2131231237;
    public static int txtSeinSoort = 2131231238;
    public static int txtVertraging = 2131231239;
    public static int txtVertrekSpoor = 2131231240;
    public static int txtVertrekStation = 2131231241;
    public static int txtVertrekVerwacht = 2131231242;
    public static int txtVertrekVerwachtKop = 2131231243;
    public static int txtVervolgKop = 2131231244;
    public static int txtVervolgNummer = 2131231245;
    public static int txtVervolgOver = 2131231246;
    public static int txtVervolgVertrek = 2131231247;
    public static int txtVolgendeAfstand = 2131231248;
    public static int txtVolgendeKop = 2131231249;
    public static int txtVolgendeNaam = 2131231250;
    public static int txtVolgendeSpoor = 2131231251;
    public static int txtVolgendeVerwacht = 2131231252;
    public static int vakDrp = 2131231258;
    public static int vakOverweg = 2131231259;
    public static int vakSein = 2131231260;
    public static int vakVertrek = 2131231261;
    public static int vakVervolg = 2131231262;
    public static int vakVolgende = 2131231263;
    public static int wortel = 2131231274;
  }
  public static final class layout {
    private layout() {}
    public static int activity_main = 2131427356;
    public static int popup_instellingen = 2131427432;
    public static int rij_paneel = 2131427433;
    public static int rij_paneel_keuze = 2131427434;
    public static int rij_paneel_sub = 2131427435;
  }
  public static final class mipmap {
    private mipmap() {}
    public static int ic_launcher = 2131558400;
    public static int ic_launcher_round = 2131558401;
    public static int ic_launcher_voorgrond = 2131558402;
  }
  public static final class string {
    private string() {}
    public static int app_name = 2131689500;
  }
  public static final class style {
    private style() {}
    public static int Theme_RailNav = 2131755636;
  }
}
