/*
 * Implements CloudStorage.PayloadBuilder by forwarding each of its three callbacks, with the same
 * arguments, to the matching antivirus.a overload of the owning ApkScanner and returning the bytes
 * unchanged; ApkScanner's constructor registers it with applyCleanEntries.
 */
package com.alterel.function.security.scan;

import com.alterel.cleancloud.CloudStorage;

//云接口
class CloudCallbackAdapter implements CloudStorage.PayloadBuilder {

    final ApkScanner owner;   

    CloudCallbackAdapter(ApkScanner owner) {
        this.owner = owner;
    }

    @Override
    public byte[] buildPayload(String[] uris, String[] translations, String catalog) {
        return owner.antivirus.a(uris, translations, catalog);
    }

    @Override
    public byte[] buildPayloadFor(String[] uris, String[] translations, String catalog, String paths, int newExtra) {
        return owner.antivirus.a(uris, translations, catalog, paths, newExtra);
    }

    @Override
    public byte[] buildPayloadWithExtra(String[] uris, String[] translations, String catalog, String paths, int newExtra,
            String extra) {
        return owner.antivirus.a(uris, translations, catalog, paths, newExtra, extra);
    }
}
