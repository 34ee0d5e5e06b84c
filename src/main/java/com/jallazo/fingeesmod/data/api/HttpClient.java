/*
 * Sends a cosmetic purchase as a JSON POST to the API base plus /purchase and turns the reply body
 * into a PurchaseResult. One static java.net.http client and one Gson instance are shared by every
 * call, and the returned future completes asynchronously.
 */
package com.jallazo.fingeesmod.data.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

/**
 * Purchases over HTTP. The server answers with JSON whether it accepts or refuses, so both end in
 * a PurchaseResult; only a network failure completes the future exceptionally.
 */
public class HttpClient {
    private static final String PURCHASE_ENDPOINT = "/purchase";

    /**
     * Built once, so this 10-second connect limit applies to every purchase, separately from the
     * 30-second per-request limit set below.
     */
    private static final java.net.http.HttpClient httpClient = java.net.http.HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
    private static final Gson gson = new Gson();

    public static CompletableFuture<PurchaseResult> purchaseCosmeticWithFingernails(String playerUuid, int cosmeticId, int price, String token) {
        JsonObject body = new JsonObject();
        body.addProperty("playerUuid", playerUuid);
        body.addProperty("cosmeticId", cosmeticId);
        body.addProperty("price", price);
        body.addProperty("token", token);

        // The URL is the base string joined directly to /purchase, so a BASE_URL ending in a slash
        // would give //purchase.
        HttpRequest request = HttpRequest.newBuilder().uri(URI.create(CosmeticApiClient.BASE_URL + PURCHASE_ENDPOINT)).timeout(Duration.ofSeconds(30)).header("Accept", "application/json").header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(gson.toJson(body))).build();

        // The status code is not checked: the body is parsed the same way whether the server
        // accepts or refuses. The server's error key, such as insufficient_funds, lands in
        // PurchaseResult.error.
        return httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(response -> gson.fromJson(response.body(), PurchaseResult.class));
    }

    /**
     * Field names match the reply's JSON keys, and a key the reply lacks leaves false or null.
     */
    public static class PurchaseResult {
        public boolean success;
        public String message;
        public String error;
    }
}
