/*
 * Catch-all message type with type code 0 that also defines two fixed string sets, built once in
 * static initializers in textual order and then wrapped read-only. Both use exact, case-sensitive
 * HashSet matching, which is why many entries appear in both a capitalized and a lower-case form.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class KDefaultMessage extends KSimpleMessageTypeChange {
    /**
     * Ten package-name strings; a lookup must match a whole package name exactly.
     */
    private static final Set<String> DIALER_PACKAGES;

    /**
     * Notification title strings; the readable Latin-script entries are incoming- or ongoing-call
     * phrases in several languages.
     */
    private static final Set<String> CALL_TITLES;
    static {
        // Each static block fills its own local set, so nothing outside the block can modify it
        // after wrapping.
        Set<String> set = new HashSet<String>();
        set.add("com.android.dialer");
        set.add("com.google.android.dialer");
        set.add("com.android.phone");
        set.add("com.android.incallui");

        // Order of add calls does not matter, since a HashSet keeps no insertion order.
        set.add("com.asus.asusincallui");
        set.add("com.lge.ltecall");
        set.add("com.pantech.app.vt");
        set.add("com.sec.imsphone.ui");
        set.add("com.sec.imsphone");
        set.add("com.amazon.uhura");

        // The unmodifiable wrapper makes add or remove on DIALER_PACKAGES throw
        // UnsupportedOperationException.
        DIALER_PACKAGES = Collections.unmodifiableSet(set);
    }
    static {
        Set<String> set = new HashSet<String>();
        set.add("");
        // Only lower-case English forms are listed, so contains("Incoming call") is false while
        // contains("incoming call") is true.
        set.add("incoming call");
        set.add("ongoing call");
        // Unicode escapes are translated before the source is parsed, so these entries hold
        // non-ASCII text while the file stays ASCII.
        set.add("\u901a\u8bdd\u4e2d");
        set.add("\u6765\u7535\u4e2d");
        set.add("\u6765\u7535");
        set.add("\u5f53\u524d\u901a\u8bdd");
        set.add("\u4f86\u96fb");
        set.add("\u901a\u8a71\u4e2d");
        set.add("\u901a\u8a71\u7740\u4fe1");
        set.add("\uc218\uc2e0 \uc804\ud654");

        set.add("\u0412\u0445\u043e\u0434\u044f\u0449\u0438\u0439 \u0432\u044b\u0437\u043e\u0432");
        set.add("\u0432\u0445\u043e\u0434\u044f\u0449\u0438\u0439 \u0432\u044b\u0437\u043e\u0432");
        set.add("\u0410\u043a\u0442\u0438\u0432\u043d\u044b\u0439 \u0432\u044b\u0437\u043e\u0432");
        set.add("\u0430\u043a\u0442\u0438\u0432\u043d\u044b\u0439 \u0432\u044b\u0437\u043e\u0432");
        set.add("\u0395\u03b9\u03c3\u03b5\u03c1\u03c7\u03cc\u03bc\u03b5\u03bd\u03b7 \u03ba\u03bb\u03ae\u03c3\u03b7");
        set.add("\u03b5\u03b9\u03c3\u03b5\u03c1\u03c7\u03cc\u03bc\u03b5\u03bd\u03b7 \u03ba\u03bb\u03ae\u03c3\u03b7");
        set.add("\u039a\u03bb\u03ae\u03c3\u03b7 \u03c3\u03b5 \u03b5\u03be\u03ad\u03bb\u03b9\u03be\u03b7");
        set.add("\u03ba\u03bb\u03ae\u03c3\u03b7 \u03c3\u03b5 \u03b5\u03be\u03ad\u03bb\u03b9\u03be\u03b7");
        set.add("\u0645\u0643\u0627\u0644\u0645\u0629 \u0648\u0627\u0631\u062f\u0629");
        set.add("\u0645\u0643\u0627\u0644\u0645\u0629 \u062c\u0627\u0631\u064a\u0629");

        // Latin-script phrases such as "Appel entrant" and "appel entrant" are added in both
        // capitalized and lower-case forms because set lookup is case-sensitive.
        set.add("Eingehender Anruf");
        set.add("eingehender anruf");
        set.add("Rufaufbau");
        set.add("rufaufbau");
        set.add("Appel entrant");
        set.add("appel entrant");
        set.add("Appel en cours");
        set.add("appel en cours");

        set.add("Llamada entrante");
        set.add("llamada entrante");
        set.add("Llamada en curso");
        set.add("llamada en curso");
        set.add("Chamada em andamento");
        set.add("chamada em andamento");
        set.add("Recebendo chamada");
        set.add("recebendo chamada");

        set.add("Chiamata ricevuta");
        set.add("chiamata ricevuta");
        set.add("Inkomende oproep");
        set.add("inkomende oproep");
        set.add("Gesprek bezig");
        set.add("gesprek bezig");
        set.add("Cu\u1ed9c g\u1ecdi \u0111\u1ebfn");
        set.add("cu\u1ed9c g\u1ecdi \u0111\u1ebfn");
        set.add("Cu\u1ed9c \u0111ang g\u1ecdi");
        set.add("cu\u1ed9c \u0111ang g\u1ecdi");
        set.add("Cu\u1ed9c g\u1ecdi hi\u1ec7n th\u1eddi");
        set.add("cu\u1ed9c g\u1ecdi hi\u1ec7n th\u1eddi");

        set.add("\u0e2a\u0e32\u0e22\u0e42\u0e17\u0e23\u0e40\u0e02\u0e49\u0e32");
        set.add("\u0e2a\u0e32\u0e22\u0e40\u0e23\u0e35\u0e22\u0e01\u0e40\u0e02\u0e49\u0e32");
        set.add("Po\u0142\u0105czenie przychodz\u0105ce");
        set.add("po\u0142\u0105czenie przychodz\u0105ce");
        set.add("Trwa po\u0142\u0105czenie");
        set.add("trwa po\u0142\u0105czenie");
        set.add("Devam eden \u00e7a\u011fr\u0131");
        set.add("devam eden \u00e7a\u011fr\u0131");
        set.add("Gelen \u00e7a\u011fr\u0131");
        set.add("gelen \u00e7a\u011fr\u0131");

        set.add("Bej\u00f6v\u0151 h\u00edv\u00e1s");
        set.add("bej\u00f6v\u0151 h\u00edv\u00e1s");
        set.add("H\u00edv\u00e1s folyamatban");
        set.add("h\u00edv\u00e1s folyamatban");
        set.add("Dolazni poziv");
        set.add("dolazni poziv");
        set.add("Poziv u tijeku");
        set.add("poziv u tijeku");

        set.add("\u0414\u043e\u043b\u0430\u0437\u043d\u0438 \u043f\u043e\u0437\u0438\u0432");
        set.add("\u0434\u043e\u043b\u0430\u0437\u043d\u0438 \u043f\u043e\u0437\u0438\u0432");
        set.add("\u0422\u0440\u0435\u043d\u0443\u0442\u043d\u0438 \u043f\u043e\u0437\u0438\u0432");
        set.add("\u0442\u0440\u0435\u043d\u0443\u0442\u043d\u0438 \u043f\u043e\u0437\u0438\u0432");
        set.add("Apel de intrare");
        set.add("apel de intrare");
        set.add("Apel \u00een desf\u0103\u015furare");
        set.add("apel \u00een desf\u0103\u015furare");
        set.add("P\u0159\u00edchoz\u00ed hovor");
        set.add("p\u0159\u00edchoz\u00ed hovor");
        set.add("Prob\u00edhaj\u00edc\u00ed hovor");
        set.add("prob\u00edhaj\u00edc\u00ed hovor");
        set.add("Prich\u00e1dzaj\u00faci hovor");
        set.add("prich\u00e1dzaj\u00faci hovor");
        set.add("Aktu\u00e1lny hovor");
        set.add("aktu\u00e1lny hovor");
        set.add("Gaunamas skambutis");
        set.add("gaunamas skambutis");

        // Contents are fixed once class initialization finishes; later code can only query the
        // set.
        CALL_TITLES = Collections.unmodifiableSet(set);
    }
    /**
     * Type code 0 equals the default KAbstractMessage gets from its no-argument constructor.
     */
    public KDefaultMessage() {
        super(0);
    }
}
