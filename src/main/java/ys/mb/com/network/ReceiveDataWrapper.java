/*
 * Response body types for ApiService. Each response extends BaseResponse, which holds a state
 * code, an info message and a now value. Each adds a data field whose shape depends on the
 * endpoint, mostly a small inner class wrapping one list. The inner classes are non-static, so
 * each instance belongs to an enclosing response instance.
 */
package ys.mb.com.network;

import java.io.Serializable;
import java.util.List;

import ys.mb.com.entity.CityEntity;
import ys.mb.com.entity.FollowEntity;
import ys.mb.com.entity.MemberInfoEntity;
import ys.mb.com.entity.ServiceEntity;
import ys.mb.com.entity.StyleEntity;
import ys.mb.com.entity.ThemeColorEntity;
import ys.mb.com.entity.ThemeEntity;
import ys.mb.com.entity.ThemeItemEntity;

public class ReceiveDataWrapper {

    public static class FollowResponse extends BaseResponse{
        public FollowEntity data;
    }

    public static class MemberInfoResponse extends BaseResponse{
        public MemberInfoEntity data;
    }

    public static class ColorTestResponse extends BaseResponse{
        public ColorTestResult data;
        public class ColorTestResult{
            public int season;
            public String img;
        }
    }

    public static class StyleTestSubjectResponse extends BaseResponse{
        public StyleTestSubject data;
        public class StyleTestSubject{
            /**
             * Nested list of StyleEntity: the outer list holds groups, and each inner list holds
             * the entities of one group.
             */
            public List<List<StyleEntity>> questions;
        }
    }

    public static class StyleTestAnswerResponse extends BaseResponse{
        public StyleTestResult data;
        public class StyleTestResult implements Serializable,Cloneable{
            private static final long serialVersionUID = 1L;
            public int similarity;
            public String link;
            public String img;
            public String title;
            public String tags;
            public String name;
            public String descript;
        }
    }

    public static class UpgradeResponse extends BaseResponse{
        public UpgradeInfo data;
        public class UpgradeInfo implements Serializable,Cloneable{
            private static final long serialVersionUID = 1L;
            public String android_update_info;
            public String android_verName;
            /**
             * The version code arrives as a String, so it must be parsed before any numeric
             * comparison with VERSION_CODE.
             */
            public String android_verCode;
        }
    }

    public static class ServiceResponse extends BaseResponse{
        public ServiceResult data;
        public class ServiceResult{
            public List<ServiceEntity> kefu;
        }
    }
    public static class UpImgResponse extends BaseResponse{
        /**
         * UpImgResult declares no fields, so only state, info and now can be read from an upload
         * reply.
         */
        public UpImgResult data;
        public class UpImgResult{
            
        }
    }

    public static class ThemeItemsResponse extends BaseResponse{
        public ThemesItemData data;
        public class ThemesItemData{
            public List<ThemeItemEntity> items;
        }
    }

    public static class ThemesResponse extends BaseResponse{
        public ThemesData data;
        /**
         * count sits at the top level of the response, beside data, not inside ThemesData.
         */
        public int count;
        public class ThemesData{
            public List<ThemeEntity> themes;
        }
    }

    public static class ThemeColorsResponse extends BaseResponse{
        public ThemeColorsData data;
        public class ThemeColorsData{
            public List<ThemeColorEntity> themeColors;
        }
    }

    public static class CityListResponse extends BaseResponse{
        public CityData data;
        public class CityData{
            public List<CityEntity> cityInfos;
        }
    }

    public static abstract class BaseResponse{
        /**
         * Callers compare state against these values: 0 for success and 99 for not logged in.
         */
        public static int STATE_SUCCESS = 0;
        public static int STATE_NO_LOGIN = 99;

        public int state;
        public String info;
        public int now;
    }
}
