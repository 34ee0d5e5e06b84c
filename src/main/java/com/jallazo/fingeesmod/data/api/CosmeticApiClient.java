/*
 * Fetches the cosmetics list for the current player over HTTP and turns the JSON array into
 * Cosmetic objects. getAllCosmetics builds a GET request carrying the uuid and name of
 * class_310.method_1551().field_1724 as query parameters, sends it asynchronously on one reused
 * java.net.http client, and maps the body with Gson. Non-200 statuses and errors raised inside the
 * future are logged and replaced by an empty list.
 */
package com.jallazo.fingeesmod.data.api;

import com.jallazo.fingeesmod.data.api.models.Cosmetic;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_310;

public class CosmeticApiClient
{
    /**
     * Read from the fingeesmod.api system property, else the built-in default; COSMETICS_ENDPOINT
     * already starts with a slash, so the value is used without a trailing one.
     */
    static final String BASE_URL = System.getProperty("fingeesmod.api", "https://cosmetics.example/api");
    private static final String COSMETICS_ENDPOINT = "/cosmetics";

    private final java.net.http.HttpClient httpClient;
    private final Gson gson;

    public CosmeticApiClient()
    {
        // The 10 second limit covers connecting only; each request sets its own 30 second overall
        // timeout.
        this.httpClient = java.net.http.HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
        this.gson = new GsonBuilder().setPrettyPrinting().create();
    }

    /**
     * Completes at once with an empty list, sending nothing, when field_1724 is null.
     */
    public CompletableFuture<List<Cosmetic>> getAllCosmetics()
    {
        if (class_310.method_1551().field_1724 == null)
        {
            return CompletableFuture.completedFuture(List.of());
        }

        String username = class_310.method_1551().field_1724 != null ? class_310.method_1551().field_1724.method_7334().getName() : "unknown";
        String uuid = class_310.method_1551().field_1724 != null ? class_310.method_1551().field_1724.method_5845() : "unknown";

        // Values are joined into the query as they are, e.g. uuid U and name N give
        // BASE_URL/cosmetics?uuid=U&username=N.
        String urlWithParams = BASE_URL + COSMETICS_ENDPOINT + "?uuid=" + uuid + "&username=" + username;

        HttpRequest request = HttpRequest.newBuilder().uri(URI.create(urlWithParams)).timeout(Duration.ofSeconds(30)).header("Accept", "application/json").header("Content-Type", "application/json").GET().build();

        return httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(response ->
        {
            if (response.statusCode() == 200)
            {
                // The anonymous TypeToken subclass keeps the List<Cosmetic> element type at
                // runtime, which Gson needs to build Cosmetic elements instead of generic maps.
                Type listType = new TypeToken<List<Cosmetic>>()
                {
                }.getType();
                List<Cosmetic> cosmetics = gson.fromJson(response.body(), listType);
                return cosmetics;
            }
            else
            {
                System.err.println("[REST-API] <- ERROR: Failed to fetch cosmetics. Status: " + response.statusCode());
                System.err.println("[REST-API] <- ERROR: Response: " + response.body());
                // Thrown so that the exceptionally stage below logs it and substitutes an empty
                // list.
                throw new RuntimeException("Failed to fetch cosmetics: " + response.statusCode());
            }
        }).exceptionally(throwable ->
        {
            // Receives both the status exception above and send or parse failures, each wrapped in
            // a CompletionException.
            System.err.println("[REST-API] <- ERROR: Error fetching cosmetics: " + throwable.getMessage());
            throwable.printStackTrace();
            return List.of();
        });
    }
}
