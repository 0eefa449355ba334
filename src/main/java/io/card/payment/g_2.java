package io.card.payment;

class g_2 extends h_2 {
    // Maximum length of the value
    private int g;

    g_2(int maxLength) {
        this.g = maxLength;
    }

    @Override
    public boolean a() {
        // Passes only when h_2's check passes and the value has at most g characters.
        return super.a() && getValue().length() <= g;
    }
}
