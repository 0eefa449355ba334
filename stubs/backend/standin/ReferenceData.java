// Stand-in backend (test code): merchants, countries, numbering plans and loyalty programs it starts with.
package standin;

/**
 * The shared data a fresh stand-in server holds.
 */
final class ReferenceData {

    private ReferenceData() {
    }

    static void load(Store store) {
        merchant(store, "m-1001", "Fjord Foods Østerbro", "Østerbrogade 10", "2100", "København Ø", "+45 33 12 34 56", "DK11223344", "dk");
        merchant(store, "m-1002", "Fjord Foods Aarhus", "Søndergade 4", "8000", "Aarhus C", "+45 86 12 34 56", "DK11223344", "dk");
        merchant(store, "m-1003", "Kaffebaren", "Nørregade 22", "1165", "København K", "+45 33 98 76 54", "DK55667788", "dk");
        merchant(store, "m-1004", "Byens Boghandel", "Vestergade 3", "5000", "Odense C", "+45 66 11 22 33", "DK99887766", "dk");
        merchant(store, "m-1005", "Nordic Sport", "Algade 45", "9000", "Aalborg", "+45 98 76 54 32", "DK44332211", "dk");
        merchant(store, "m-2001", "Stockholms Deli", "Drottninggatan 50", "111 21", "Stockholm", "+46 8 123 456", "SE556677889901", "se");
        merchant(store, "m-3001", "Oslo Optikk", "Karl Johans gate 12", "0154", "Oslo", "+47 22 33 44 55", "NO987654321", "no");

        store.countries.add(new Store.Country("dk", "DKK"));
        store.countries.add(new Store.Country("se", "SEK"));
        store.countries.add(new Store.Country("no", "NOK"));
        store.countries.add(new Store.Country("fi", "EUR"));
        store.countries.add(new Store.Country("gl", "DKK"));

        store.numberingPlans.add(new Store.NumberingPlan("dk", "45", null, "^\\+?45[1-9][0-9]{7}$"));
        store.numberingPlans.add(new Store.NumberingPlan("se", "46", "0", "^\\+?46[0-9]{6,11}$"));
        store.numberingPlans.add(new Store.NumberingPlan("no", "47", null, "^\\+?47[1-9][0-9]{7}$"));
        store.numberingPlans.add(new Store.NumberingPlan("fi", "358", "0", "^\\+?358[0-9]{5,10}$"));
        store.numberingPlans.add(new Store.NumberingPlan("gl", "299", null, "^\\+?299[0-9]{6}$"));
        store.numberingPlans.add(new Store.NumberingPlan("is", "354", null, "^\\+?354[0-9]{7}$"));
        store.numberingPlans.add(new Store.NumberingPlan("fo", "298", null, "^\\+?298[0-9]{6}$"));
        store.numberingPlans.add(new Store.NumberingPlan("uk", "44", "0", "^\\+?44[0-9]{9,12}$"));

        Store.Program fjord = program(store, 1, "fjordfoods", "Fjord Foods Club", "Dagligvarer",
                "Optjen point på alle køb og rabat, når du når et nyt niveau.",
                "Earn points on every purchase and a discount at every new level.");
        fjord.merchantIds.add("m-1001");
        fjord.merchantIds.add("m-1002");
        fjord.levels.add(new Store.Level("basic", "Basis", 0, 0));
        fjord.levels.add(new Store.Level("silver", "Sølv", 500, 5));
        fjord.levels.add(new Store.Level("gold", "Guld", 1500, 10));
        campaign(fjord, "FF-WELCOME", "Velkomstkupon", "coupon", 0, 50);
        campaign(fjord, "FF-STAMP", "Frugtkort", "stamp_card", 5, 25);

        Store.Program coffee = program(store, 2, "kaffebaren", "Kaffebaren Kaffekort", "Café",
                "Hver 10. kop kaffe er gratis.", "Every 10th cup of coffee is free.");
        coffee.merchantIds.add("m-1003");
        coffee.levels.add(new Store.Level("member", "Medlem", 0, 0));
        campaign(coffee, "KB-10", "Kaffekort", "stamp_card", 10, 35);

        Store.Program sport = program(store, 3, "nordicsport", "Nordic Sport Members", "Sport",
                "Få et gavekort for hver 1000 kr. du handler for.", "Get a gift card for every 1000 DKK you spend.");
        sport.merchantIds.add("m-1005");
        sport.levels.add(new Store.Level("member", "Medlem", 0, 0));
        sport.cardTypes.add(1);
        sport.cardTypes.add(3);
        sport.cardTypes.add(4);
        sport.cardTypes.add(17);
        campaign(sport, "NS-REWARD", "Gavekort", "reward", 1000, 100);

        Store.Program books = program(store, 4, "byensboghandel", "Byens Boghandel Læseklub", "Bøger",
                "Læseklubben for dig, der elsker bøger.", "The reading club for book lovers.");
        books.merchantIds.add("m-1004");
        books.levels.add(new Store.Level("member", "Medlem", 0, 0));
    }

    private static void merchant(Store store, String id, String name, String address, String zip, String city,
                                 String phone, String registration, String country) {
        Store.Merchant merchant = new Store.Merchant();
        merchant.merchantId = id;
        merchant.name = name;
        merchant.address = address;
        merchant.zipCode = zip;
        merchant.city = city;
        merchant.phoneNumber = phone;
        merchant.registrationNumber = registration;
        merchant.country = country;
        store.merchants.put(id, merchant);
    }

    private static Store.Program program(Store store, int id, String provider, String name, String category,
                                         String danish, String english) {
        Store.Program program = new Store.Program();
        program.id = id;
        program.provider = provider;
        program.name = name;
        program.category = category;
        program.termsUrl = "/pages/da/terms/" + provider;
        program.descriptions.put("da", danish);
        program.descriptions.put("en", english);
        store.programs.put(id, program);
        return program;
    }

    private static void campaign(Store.Program program, String code, String name, String kind, int goal, int value) {
        Store.Campaign campaign = new Store.Campaign();
        campaign.code = code;
        campaign.name = name;
        campaign.kind = kind;
        campaign.goal = goal;
        campaign.couponValue = value;
        program.campaigns.add(campaign);
    }
}
