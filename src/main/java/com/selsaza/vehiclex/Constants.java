/*
 * Constants holder: intent extra keys, a developer-mode flag and a fixed list of image URLs. The
 * private constructor blocks instantiation.
 */
package com.selsaza.vehiclex;

public final class Constants {

    public static class Extra {

        /**
         * The keys carry the package name as a prefix, which keeps them apart from other extras in
         * the same Intent.
         */
        public static final String IMAGES					= "com.selsaza.vehiclex.IMAGES";
        public static final String IMAGE_POSITION			= "com.selsaza.vehiclex.IMAGE_POSITION";
    }

    public static class Config {

        /**
         * A compile-time constant, so any branch that tests it is fixed when the code is built.
         */
        public static final boolean		DEVELOPER_MODE = false;
    }
    
    /**
     * Holds 20 URLs: the first differs and the other 19 repeat one banner image; final fixes only
     * the array reference, so its elements can still be replaced.
     */
    public static final String[] IMAGES = new String[] {
        "http://www.baidu.com/img/bdlogo.gif" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
        , "http://image.vehicle.example/banner/1104.jpg" 
    };

    private Constants() {
    }
}
