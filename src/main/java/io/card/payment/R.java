package io.card.payment;

public final class R {

  private R() {}

  public static final class drawable {
    public static final int cio_card_io_logo;
    public static final int cio_ic_amex;
    public static final int cio_ic_discover;
    public static final int cio_ic_jcb;
    public static final int cio_ic_mastercard;
    public static final int cio_ic_paypal_monogram;
    public static final int cio_ic_visa;
    public static final int cio_paypal_logo;

    static {
      cio_card_io_logo = 2131165295;
      cio_ic_amex = 2131165296;
      cio_ic_discover = 2131165297;
      cio_ic_jcb = 2131165298;
      cio_ic_mastercard = 2131165299;
      cio_ic_paypal_monogram = 2131165300;
      cio_ic_visa = 2131165301;
      cio_paypal_logo = 2131165302;
    }

    private drawable() {}
  }
}
