// Stand-in for the PayCards recognizer's scan result (cards.pay:paycardsrecognizer, which Maven
// Central does not serve): the recognized card number, holder name and expiry ("MM/YY"), any of
// them null when not recognized. Returned under ScanCardIntent.RESULT_PAYCARDS_CARD.
package cards.pay.paycardsrecognizer.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Card implements Parcelable {

    private final String cardNumber;

    private final String cardHolderName;

    private final String expirationDate;

    public Card(String cardNumber, String cardHolderName, String expirationDate) {
        this.cardNumber = cardNumber;
        this.cardHolderName = cardHolderName;
        this.expirationDate = expirationDate;
    }

    protected Card(Parcel in) {
        cardNumber = in.readString();
        cardHolderName = in.readString();
        expirationDate = in.readString();
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(cardHolderName);
        dest.writeString(expirationDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
