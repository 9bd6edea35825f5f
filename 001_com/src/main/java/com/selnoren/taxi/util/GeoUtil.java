/*
 * Converts points between the WGS84, GCJ02 and BD09 coordinate types with GCJ02 as the hub:
 * convert first brings the input to GCJ02 and then takes it out to the target type. The
 * WGS84-to-GCJ02 direction is a forward formula in CoordinateTransformer, whose state is reset on
 * each transform call. The reverse has no closed form here, so gcj02ToWgs84 searches for it by
 * running that forward transform repeatedly. The BD09 steps are polar-coordinate perturbations
 * plus a fixed shift that uses the static offset field, and LatLng2 carries every intermediate and
 * final result, longitude first.
 */
package com.selnoren.taxi.util;

public class GeoUtil {
    // MC与LL的相关转换参数
    private static final double[] MC_BAND_LIMITS = {1.289059486E7, 8362377.87D, 5591021.0D, 3481989.83D,
            1678043.12D, 0.0D};
    private static final double[] LL_BAND_LIMITS = {75.0D, 60.0D, 45.0D, 30.0D, 15.0D, 0.0D};
    private static final double[][] MC_TO_LL_COEFFS = {
            {1.410526172116255E-8D, 8.98305509648872E-6D, -1.9939833816331D, 200.9824383106796D,
                    -187.2403703815547D, 91.60875166698430D, -23.38765649603339D, 2.57121317296198D,
                    -0.03801003308653D, 1.73379812E7D},
            {-7.435856389565537E-9D, 8.983055097726239E-6D, -0.78625201886289D,
                    96.32687599759846D, -1.85204757529826D, -59.36935905485877D, 47.40033549296737D,
                    -16.50741931063887D, 2.28786674699375D, 1.026014486E7D},
            {-3.030883460898826E-8D, 8.98305509983578E-6D, 0.30071316287616D, 59.74293618442277D,
                    7.357984074871D, -25.38371002664745D, 13.45380521110908D, -3.29883767235584D,
                    0.32710905363475D, 6856817.37D},
            {-1.981981304930552E-8D, 8.983055099779535E-6D, 0.03278182852591D,
                    40.31678527705744D, 0.65659298677277D, -4.44255534477492D, 0.85341911805263D,
                    0.12923347998204D, -0.04625736007561D, 4482777.06D},
            {3.09191371068437E-9D, 8.983055096812155E-6D, 6.995724062E-5D, 23.10934304144901D,
                    -2.3663490511E-4D, -0.6321817810242D, -0.00663494467273D, 0.03430082397953D,
                    -0.00466043876332D, 2555164.4D},
            {2.890871144776878E-9D, 8.983055095805407E-6D, -3.068298E-8D, 7.47137025468032D,
                    -3.53937994E-6D, -0.02145144861037D, -1.234426596E-5D, 0.00010322952773D,
                    -3.23890364E-6D, 826088.5D}};
    private static final double[][] LL_TO_MC_COEFFS = {
            {-0.0015702102444D, 111320.7020616939D, 1.704480524535203E15D, -1.033898737604234E16D,
                    2.611266785660388E16D, -3.514966917665370E16D, 2.659570071840392E16D,
                    -1.072501245418824E16D, 1.800819912950474E15D, 82.5D},
            {0.0008277824516172526D, 111320.7020463578D, 6.477955746671607E8D,
                    -4.082003173641316E9D, 1.077490566351142E10D, -1.517187553151559E10D,
                    1.205306533862167E10D, -5.124939663577472E9D, 9.133119359512032E8D, 67.5D},
            {0.00337398766765D, 111320.7020202162D, 4481351.045890365D, -2.339375119931662E7D,
                    7.968221547186455E7D, -1.159649932797253E8D, 9.723671115602145E7D,
                    -4.366194633752821E7D, 8477230.501135234D, 52.5D},
            {0.00220636496208D, 111320.7020209128D, 51751.86112841131D, 3796837.749470245D,
                    992013.7397791013D, -1221952.21711287D, 1340652.697009075D, -620943.6990984312D,
                    144416.9293806241D, 37.5D},
            {-3.441963504368392E-4D, 111320.7020576856D, 278.2353980772752D, 2485758.690035394D,
                    6070.750963243378D, 54821.18345352118D, 9540.606633304236D, -2710.55326746645D,
                    1405.483844121726D, 22.5D},
            {-3.218135878613132E-4D, 111320.7020701615D, 0.00369383431289D, 823725.6402795718D,
                    0.46104986909093D, 2351.343141331292D, 1.58060784298199D, 8.77738589078284D,
                    0.37238884252424D, 7.45D}};
    private static final double[] REGION_BOUNDS = {120.457423D, 31.457855D, 120.843766D, 31.266433D};

    /**
     * Latitude shift added in gcj02ToBd09 and subtracted in bd09ToGcj02; it is a mutable static,
     * so a change affects both directions for every caller.
     */
    private static double offset = 0.006D;

    /**
     * Arguments are longitude then latitude. Equal types return the input unchanged; otherwise the
     * point goes to GCJ02 and then to dst, so BD09 to WGS84 runs bd09ToGcj02 and then
     * gcj02ToWgs84, and a GCJ02 source or target skips that half.
     */
    public static LatLng2 convert(GeoType src, GeoType dst, double lng, double lat) {
        LatLng2 temp = new LatLng2(lng, lat);
        if (src != dst) {
            if (src == GeoType.WGS84) {
                CoordinateTransformer ct = new CoordinateTransformer();
                LatLng2 gcj = ct.transform(temp.lng, temp.lat);
                // transform returns null outside its accepted box of 72.004 to 137.8347 longitude
                // and 0.8293 to 55.8271 latitude, and the point then passes on unchanged as if it
                // were already GCJ02.
                if (gcj != null) {
                    temp = gcj;
                }
            } else if (src == GeoType.BD09) {
                temp = bd09ToGcj02(temp.lng, temp.lat);
            }
            if (dst == GeoType.WGS84) {
                temp = gcj02ToWgs84(temp.lng, temp.lat);
            } else if (dst == GeoType.BD09) {
                temp = gcj02ToBd09(temp.lng, temp.lat);
            }
        }
        return temp;
    }

    /**
     * The bounds are strict, so exactly 180 longitude or 90 latitude fails; this checks only the
     * numeric range, not the CoordinateTransformer box.
     */
    public static boolean isInRange(double lng, double lat) {
        return lng < 180.0D && lng > -180.0D
                && lat < 90.0D && lat > -90.0D;
    }

    /**
     * Radius perturbation of at most 2e-05 driven by latitude; cosOffset is its partner and
     * perturbs the angle by at most 3e-06, driven by longitude.
     */
    private static double sinOffset(double lat) {
        return Math.sin(3000.0D * lat * 0.0174532925194) * 2e-05;
    }

    private static double cosOffset(double lng) {
        return Math.cos(3000.0D * lng * 0.0174532925194) * 3e-06;
    }

    /**
     * Plain Euclidean distance in degree units, which gcj02ToWgs84 uses to measure convergence.
     */
    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        return Math.sqrt((lng1 - lng2) * (lng1 - lng2) + (lat1 - lat2) * (lat1 - lat2));
    }

    /**
     * Goes to polar form (radius and angle), perturbs both (z, theta), goes back to
     * Cartesian, then shifts by (0.0065, offset).
     */
    private static LatLng2 gcj02ToBd09(double lng, double lat) {
        double radius = Math.sqrt(lng * lng + lat * lat);
        double angle = Math.atan2(lat, lng);
        double z = radius + sinOffset(lat);
        double theta = angle + cosOffset(lng);
        double bd_lng = z * Math.cos(theta);
        double bd_lat = z * Math.sin(theta);
        return new LatLng2(bd_lng + 0.0065, bd_lat + offset);
    }

    /**
     * Removes the fixed shift first and then subtracts the perturbations, computing them from the
     * shifted point because the GCJ02 input to gcj02ToBd09 is not known here.
     */
    private static LatLng2 bd09ToGcj02(double lng, double lat) {
        double x = lng - 0.0065;
        double y = lat - offset;
        double radius = Math.sqrt(x * x + y * y);
        double angle = Math.atan2(y, x);
        double z = radius - sinOffset(y);
        double theta = angle - cosOffset(x);

        double gcjlng = z * Math.cos(theta);
        double gcjlat = z * Math.sin(theta);
        return new LatLng2(gcjlng, gcjlat);
    }

    /**
     * Inverts the forward transform by search, looking for a WGS84 point whose forward image lies
     * within 1e-7 of the given GCJ02 point.
     */
    private static LatLng2 gcj02ToWgs84(double gcjlng, double gcjlat) {
        double bd_lng = 1;
        double bd_lat = 1;
        double NN_lng = gcjlng - 1;
        double NN_lat = gcjlat + 1;
        double SS_lng = gcjlng - 1;
        double SS_lat = gcjlat - 1;
        double EE_lng = gcjlng + 1;
        double EE_lat = gcjlat - 1;
        double WW_lng = gcjlng + 1;
        double WW_lat = gcjlat + 1;
        double the_gap = 1;

        CoordinateTransformer ct = new CoordinateTransformer();

        LatLng2 ll = ct.transform(gcjlng, gcjlat);

        // If the input already maps onto itself within 1e-7, it is used as is and the search is
        // skipped.
        double the_gap1 = distance(ll.lng, ll.lat, gcjlng, gcjlat);

        double new_gg_lat;
        double new_gg_lng;
        if (!(the_gap1 <= 0.0000001)) {
            new_gg_lat = gcjlat;
            new_gg_lng = gcjlng;

            // Each pass probes the four corners of a square of half-width the_gap around the
            // current estimate; in (lng, lat) signs, bd is (−,+), NN (−,−), EE (+,−) and WW (+,+).
            do {
                bd_lng = new_gg_lng - the_gap;
                bd_lat = new_gg_lat + the_gap;
                NN_lng = new_gg_lng - the_gap;
                NN_lat = new_gg_lat - the_gap;
                EE_lng = new_gg_lng + the_gap;
                EE_lat = new_gg_lat - the_gap;
                WW_lng = new_gg_lng + the_gap;
                WW_lat = new_gg_lat + the_gap;

                LatLng2 bd09_latlng = ct.transform(bd_lng, bd_lat);
                double bd_gap = distance(bd09_latlng.lng, bd09_latlng.lat, gcjlng, gcjlat);

                ll = ct.transform(NN_lng, NN_lat);
                double nn_gap = distance(ll.lng, ll.lat, gcjlng, gcjlat);

                ll = ct.transform(EE_lng, EE_lat);
                double ee_gap = distance(ll.lng, ll.lat, gcjlng, gcjlat);

                LatLng2 ww_latlng = ct.transform(WW_lng, WW_lat);
                double ww_gap = distance(ww_latlng.lng, ww_latlng.lat, gcjlng, gcjlat);

                // A corner whose image is already within 1e-7 is taken at once; the checks run in
                // bd, NN, EE, WW order, so the first hit wins.
                if (bd_gap < 0.0000001) {
                    new_gg_lng = bd_lng;
                    new_gg_lat = bd_lat;
                    break;
                } else if (nn_gap < 0.0000001) {
                    new_gg_lng = NN_lng;
                    new_gg_lat = NN_lat;
                    break;
                } else if (ee_gap < 0.0000001) {
                    new_gg_lng = EE_lng;
                    new_gg_lat = EE_lat;
                    break;
                } else if (ww_gap < 0.0000001) {
                    new_gg_lng = WW_lng;
                    new_gg_lat = WW_lat;
                    break;
                }

                // 选择距离目标点距离 *反比*加权平均的合成新的GPS坐标
                double bd_weight = 1.0 / bd_gap;
                double nn_weight = 1.0 / nn_gap;
                double ee_weight = 1.0 / ee_gap;
                double ww_weight = 1.0 / ww_gap;
                // Reaching this point means every gap is at least 1e-7, so no weight is infinite,
                // and closer corners pull the estimate harder.
                new_gg_lng = (bd_lng * bd_weight + NN_lng * nn_weight + EE_lng * ee_weight + WW_lng * ww_weight)
                        / (bd_weight + nn_weight + ee_weight + ww_weight);
                new_gg_lat = (bd_lat * bd_weight + NN_lat * nn_weight + EE_lat * ee_weight + WW_lat * ww_weight)
                        / (ww_weight + (bd_weight + nn_weight + ee_weight));

                LatLng2 compare = ct.transform(new_gg_lng, new_gg_lat);
                double compare_gap = distance(compare.lng, compare.lat, gcjlng, gcjlat);

                if (compare_gap <= 0.0000001)
                    break;

                // The square shrinks by 0.6 per pass from a start of 1, so the loop runs at most
                // 32 passes: 0.6^31 is about 1.3e-7 and still runs, while 0.6^32 is about 8e-8 and
                // stops.
                the_gap = the_gap * 0.6;
            } while (the_gap >= 0.0000001);
        } else {
            new_gg_lng = gcjlng;
            new_gg_lat = gcjlat;
        }

        // A fixed nudge of −0.000003 longitude and +0.000002 latitude is applied to every result,
        // including the case where the input was kept unchanged.
        return new LatLng2(new_gg_lng - 0.000003, new_gg_lat + 0.000002);
    }

    /**
     * Forward WGS84-to-GCJ02 formula that works on coordinates multiplied by PROPERTY_DATA; the
     * timing fields and seed feed filterFix's speed check and its noise terms.
     */
    private static class CoordinateTransformer {

        private static final double MAX_SPEED = 3185.0D;
        private static final double FILTER_DELTA = 120.0D;

        private static final double EE = 0.00669342D;
        private static final double YPI = 0.0174532925199433D;
        private static final double XPI = 3.1415926D;

        private static final double PROPERTY_DATA = 3686400D;

        /**
         * State for nextRandom. transform reaches reset with timestamp 0, which sets the seed to
         * 0.3, so every transform call produces the same noise sequence whatever calls came
         * before.
         */
        double seed;
        double lastTime;
        double currentTime;
        double lastX;
        double lastY;
        double startX;
        double startY;
        double sampleCount;

        public CoordinateTransformer() {
            this.seed = 0.0D;
            this.lastTime = 0.0D;
            this.currentTime = 0.0D;
            this.lastX = 0.0D;
            this.lastY = 0.0D;
            this.startX = 0.0D;
            this.startY = 0.0D;
            this.sampleCount = 0.0D;
        }

        /**
         * Returns null when correctness exceeds 5000 or when the scaled-back point falls outside
         * the longitude and latitude box. walkState 0 returns the scaled input unchanged, and any
         * other value adds the offset. Coordinates arrive and leave multiplied by PROPERTY_DATA.
         */
        private LatLng2 filterFix(int walkState, int fixLng, int fixLat, int correctness, int error,
                                  int timestamp) {
            LatLng2 res = null;
            if (correctness > 5000) {
                res = null;
            } else {
                double fix_lng = fixLng / PROPERTY_DATA;
                double fix_lat = fixLat / PROPERTY_DATA;
                if (fix_lng < 72.004D) {// 最小经度
                    res = null;
                } else if (fix_lng > 137.8347D) {// 最大经度
                    res = null;
                } else if (fix_lat < 0.8293D) {// 最小维度
                    res = null;
                } else if (fix_lat > 55.8271D) {// 最大维度
                    res = null;
                } else {
                    reset(timestamp, fixLng, fixLat);
                    if (walkState == 0) {
                        reset(timestamp, fixLng, fixLat);
                        res = new LatLng2(fixLng, fixLat);
                    } else {
                        currentTime = timestamp;
                        double dt = (currentTime - lastTime) / 1000;
                        if (dt <= 0) {
                            lastTime = currentTime;
                            sampleCount++;
                            lastX = startX;
                            sampleCount++;
                            lastY = startY;
                            sampleCount++;
                        } else if (dt > FILTER_DELTA) {
                            if (sampleCount == 3.0) {
                                sampleCount = 0.0D;
                                startX = fixLng;
                                startY = fixLat;
                                double dx = startX - lastX;
                                double dy = startY - lastY;
                                if (Math.sqrt(dx * dx + dy * dy) / dt > MAX_SPEED) {
                                    // 此点计算出来的速度大于阈值
                                    res = null;
                                    return res;
                                }
                            }
                            lastTime = currentTime;
                            sampleCount++;
                            lastX = startX;
                            sampleCount++;
                            lastY = startY;
                            sampleCount++;
                        }
                        double offset_lng = transformLng(fix_lng - 105.0D, fix_lat - 35.0D);
                        double offset_lat = transformLat(fix_lng - 105.0D, fix_lat - 35.0D);

                        // 计算偏移量，并添加噪音
                        double noise = correctness;
                        // With the values transform passes in, noise adds 0.001, sinApprox(0) adds
                        // 0, and the two nextRandom calls from seed 0.3 add about 0.85 and 0.825:
                        // 0.3·314159269 + 453806245 = 548054025.7, its remainder modulo 2 is 1.7,
                        // and halving that gives 0.85.
                        double delta_lng = offset_lng + 0.001D * noise
                                + sinApprox(timestamp * 0.0174532925199433D) + nextRandom();
                        double delta_lat = offset_lat + noise * 0.001D
                                + sinApprox(timestamp * 0.0174532925199433D) + nextRandom();
                        // lngDelta and latDelta scale the offsets by latitude-dependent factors,
                        // and each sum with the input is multiplied back by PROPERTY_DATA.
                        double res_lng = PROPERTY_DATA * (lngDelta(fix_lat, delta_lng) + fix_lng);
                        double res_lat = (latDelta(fix_lat, delta_lat) + fix_lat) * PROPERTY_DATA;
                        res = new LatLng2(res_lng, res_lat);
                    }
                }
            }
            return res;
        }

        /**
         * Multiplies and adds, keeps the remainder modulo 2 and halves it, so for a non-negative
         * seed each result lies in [0, 1).
         */
        protected double nextRandom() {
            this.seed = (this.seed * 314159269.0D + 453806245.0D);
            int temp = (int) (this.seed / 2.0D);
            this.seed -= 2.0D * temp;
            this.seed /= 2.0D;
            return this.seed;
        }

        /**
         * Reduces |x| by whole multiples of 2π, folds values above π down by π while flipping the
         * sign flag, then evaluates the odd Taylor polynomial of sine through the x^11 term.
         */
        protected double sinApprox(double x) {
            double negate = 0.0D;
            if (x < 0.0D) {
                x = -x;
                negate = 1.0D;
            }
            x -= (int) (x / 6.28318530717959D) * 6.28318530717959D;
            if (x > 3.141592653589793D) {
                x -= 3.141592653589793D;
                negate = negate == 1.0D ? 0.0D : negate == 0.0D ? 1.0D : negate;
            }
            double x2 = x * x;
            double x3 = x * x2;
            double x5 = x3 * x2;
            double x7 = x5 * x2;
            double x9 = x7 * x2;
            double b = x - 0.166666666666667D * x3 + 0.00833333333333333D * x5 - 0.000198412698412698D
                    * x7 + 2.75573192239859E-6D * x9 - 2.50521083854417E-8D * (x2 * x9);
            return negate == 1 ? -b : b;
        }

        /**
         * Longitude offset built from a polynomial in the inputs, which filterFix shifts by (105,
         * 35), plus weighted sine terms of the longitude part only.
         */
        protected double transformLng(double wgs_x, double wgs_y) {
            double gcj_x = 300.0 + 1.0 * wgs_x + 2.0 * wgs_y + 0.1 * wgs_x * wgs_x + 0.1 * wgs_x * wgs_y
                    + 0.1 * Math.sqrt(Math.abs(wgs_x))
                    + (20 * sinApprox(18.849555921538762 * wgs_x) + 20 * sinApprox(6.283185307179588 * wgs_x))
                    * 0.6667
                    + (20 * sinApprox(3.141592653589794 * wgs_x) + 40 * sinApprox(1.047197551196598 * wgs_x))
                    * 0.6667
                    + (150 * sinApprox(0.2617993877991495 * wgs_x) + 300 * sinApprox(0.1047197551196598 * wgs_x))
                    * 0.6667;
            return gcj_x;
        }

        /**
         * Restarts the filter at the given point: both times are set to timestamp and sampleCount
         * to 3, which arms the next speed check, and the seed is the timestamp's remainder modulo
         * 0.357, with 0 mapped to 0.3.
         */
        protected void reset(double timestamp, double x, double y) {
            this.lastTime = timestamp;
            this.currentTime = timestamp;
            this.seed = timestamp - (int) (timestamp / 0.357D) * 0.357D;
            if (timestamp == 0.0D) {
                this.seed = 0.3D;
            }
            this.lastX = x;
            this.lastY = y;
            this.startX = x;
            this.startY = y;
            this.sampleCount = 3.0D;
        }

        /**
         * Latitude counterpart of transformLng; its last four sine terms take the latitude part
         * instead of the longitude part.
         */
        protected double transformLat(double wgs_x, double wgs_y) {
            double gcj_y = -100.0 + 2.0 * wgs_x + 3.0 * wgs_y + 0.2 * wgs_y * wgs_y + 0.1 * wgs_x * wgs_y
                    + Math.sqrt(Math.sqrt(wgs_x * wgs_x)) * 0.2
                    + (sinApprox(18.849555921538762 * wgs_x) * 20 + sinApprox(6.283185307179588 * wgs_x) * 20)
                    * 0.6667
                    + (sinApprox(3.141592653589794 * wgs_y) * 20 + 40 * sinApprox(1.047197551196598 * wgs_y))
                    * 0.6667
                    + (160 * sinApprox(0.2617993877991495 * wgs_y) + 320 * sinApprox(0.1047197551196598 * wgs_y))
                    * 0.6667;
            return gcj_y;
        }

        protected double lngDelta(double gcj_lat, double wgs_lng) {
            double lng_delta = 0.0D;
            lng_delta = 180.0D * wgs_lng
                    / (6378245.0D
                    / Math.sqrt(1.0D - EE * sinApprox(gcj_lat * YPI) * sinApprox(gcj_lat * YPI))
                    * Math.cos(gcj_lat * YPI) * XPI);
            return lng_delta;
        }

        /**
         * Divides by a latitude-dependent factor containing part to the power 1.5, whereas
         * lngDelta uses the square root together with the cosine of the latitude.
         */
        protected double latDelta(double gcj_lat, double wgs_lat) {
            double lat_delta = 0.0D;
            double part = 1.0 - sinApprox(gcj_lat * YPI) * EE * sinApprox(YPI * gcj_lat);
            lat_delta = 180.0D * wgs_lat
                    / (6378245.0D * (1.0D - EE) / (Math.sqrt(part) * part) * XPI);
            return lat_delta;
        }

        /**
         * The int cast truncates input degrees to whole multiples of 1/PROPERTY_DATA. walkState 1,
         * correctness 1 and timestamp 0 are fixed, and a null from filterFix passes straight
         * through to the caller.
         */
        public LatLng2 transform(double wgslng, double wgslat) {
            LatLng2 res = filterFix(1, (int) (wgslng * PROPERTY_DATA), (int) (wgslat * PROPERTY_DATA), 1, 0,
                    0);
            if (res != null) {
                double real_lng = res.getLng() / PROPERTY_DATA;
                double real_lat = res.getLat() / PROPERTY_DATA;
                res = new LatLng2(real_lng, real_lat);
            }
            return res;
        }
    }

    /**
     * Immutable pair with longitude first in both the constructor and toString, which prints, for
     * example, (1.0,2.0).
     */
    public static class LatLng2 {

        private final double lng;
        private final double lat;

        public LatLng2(double lng, double lat) {
            this.lng = lng;
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }

        @Override
        public String toString() {
            return "(" + lng + "," + lat + ")";
        }
    }

    public enum GeoType {
        WGS84, GCJ02, BD09
    }
}
