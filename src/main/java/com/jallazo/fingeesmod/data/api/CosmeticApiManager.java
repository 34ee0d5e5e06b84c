/*
 * Holds a cache of cosmetics keyed by id, filled from CosmeticApiClient on the first load that
 * returns anything, and offers a blocking byte download over OkHttp. loadAllCosmetics blocks the
 * calling thread until the async fetch finishes, and getCosmeticById only finds entries after such
 * a load.
 */
package com.jallazo.fingeesmod.data.api;

import com.jallazo.fingeesmod.data.api.models.Cosmetic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CosmeticApiManager {
    private static final CosmeticApiManager INSTANCE = new CosmeticApiManager();

    private final CosmeticApiClient apiClient;
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Filled by loadAllCosmetics and never cleared here, so every later load returns these values.
     */
    private final Map<String, Cosmetic> cosmeticsCache = new HashMap<>();

    private CosmeticApiManager()
    {
        this.apiClient = new CosmeticApiClient();
    }

    public static CosmeticApiManager getInstance()
    {
        return INSTANCE;
    }

    public List<Cosmetic> loadAllCosmetics()
    {
        // A non-empty cache skips the network; an empty server result leaves it empty, so the next
        // call fetches again. The copy keeps callers from changing the cache.
        if (!cosmeticsCache.isEmpty())
        {
            return new ArrayList<>(cosmeticsCache.values());
        }

        try {
            // get() blocks until the client's future finishes; the catch handles get() failures
            // such as interruption. Cosmetics sharing an id keep only the last one in the cache.
            List<Cosmetic> cosmetics = apiClient.getAllCosmetics().get();
            for (Cosmetic cosmetic : cosmetics)
            {
                cosmeticsCache.put(cosmetic.getId(), cosmetic);
            }

            return cosmetics;
        } catch (Exception e)
        {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    public Cosmetic getCosmeticById(String cosmeticId)
    {
        // Null or blank ids return null without a lookup, as do ids not loaded yet.
        if (cosmeticId == null || cosmeticId.trim().isEmpty())
        {
            return null;
        }
        return cosmeticsCache.get(cosmeticId);
    }

    public byte[] download(String url) throws IOException
    {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, releasing the connection, on every path
        // including the thrown IOExceptions.
        try (Response response = httpClient.newCall(request).execute())
        {
            if (!response.isSuccessful())
            {
                throw new IOException("Failed to download " + url + ": HTTP " + response.code());
            }
            ResponseBody body = response.body();
            if (body == null)
            {
                throw new IOException("Empty response body for " + url);
            }
            // bytes() reads the whole body into memory at once.
            return body.bytes();
        }
    }
}
