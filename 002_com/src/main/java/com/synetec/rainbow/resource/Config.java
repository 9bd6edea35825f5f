/*
 * Per-load image settings: cache size in bytes (2 * 1024 * 1024 = 2097152), a target width and
 * height of 60, the source mode (network by default, or local file) and an optional chain of
 * effect filters.
 */
package com.synetec.rainbow.resource;

public class Config {

    public static final int LOCAL_MODE = 0;
    public static final int NETWORK_MODE = 1;
    public int cacheSize = 1024 * 1024 * 2;

    public int width = 60;
    public int height = 60;

    public int createMode = NETWORK_MODE;

    private EffectFilter[] filters = null;
    private String effect = "";

    public void setFilter(EffectFilter... filters) {
        this.filters = filters;
        // The effect string is "effect=" plus each filter's simple class name, so classes Round
        // and Gray give "effect=RoundGray"; ImageLoader puts it in its cache key.
        effect = "effect=";
        for (EffectFilter f : filters)
            effect += f.getClass().getSimpleName();
    }

    public EffectFilter[] getFilters() {
        return filters;
    }

    public String effects() {
        return effect;
    }

    public Config clone() {
        Config model = new Config();
        model.cacheSize = cacheSize;
        model.width = width;
        model.height = height;
        model.createMode = createMode;
        if (this.filters != null) {
            // Filters are rebuilt through newInstance, so the copy shares no filter objects with
            // this Config.
            EffectFilter[] fls = new EffectFilter[filters.length];
            for (int i = 0; i < fls.length; i++)
                fls[i] = filters[i].newInstance();
            model.setFilter(fls);
        }
        return model;
    }

}
