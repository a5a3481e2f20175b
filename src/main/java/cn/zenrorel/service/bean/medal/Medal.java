/*
 * Models one medal category: its type key, display names, a mark value, ownership and pop-out
 * flags, and the list of levels inside it. The type key drives two behaviours. getMarkValue
 * reformats the value only for the content type. The nested Level's getDrawableId picks an icon
 * from the medal type passed in, the level's own ownership flag and its posIndex. getCurrentLevel
 * links them by finding the Level at a given position, so a caller can look up a level and then
 * ask it for its icon.
 */
package cn.zenrorel.service.bean.medal;

import android.text.TextUtils;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.R;
import cn.zenrorel.service.bean.BaseBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 勋章
 */
public class Medal extends BaseBean {

    /**
     * These keys are compared exactly against type in getMarkValue and against the medalType
     * argument in getDrawableId. Only content changes formatting, and only work, fans, cert and
     * model.worker map to icons.
     */
    public static final String MEDAL_TYPE_WORK = "work";//作业勋章
    public static final String MEDAL_TYPE_FANS = "fans";//粉丝勋章
    public static final String MEDAL_TYPE_CERT = "cert";//认证勋章
    public static final String MEDAL_TYPE_MODEL = "model.worker";//模范工作者勋章
    public static final String MEDAL_TYPE_FACTOR = "content";//流量系数勋章
    /**
     * getDrawableId has no branch for this key, so a Level asked for its icon with it gets 0.
     */
    public static final String MEDAL_TYPE_WORK_MODEL = "work_model";


    private String type;
    private String typeName;
    private String levelName;
    private String markValue;
    private int winCount;
    private boolean ownEnable;
    private boolean needPopOut;
    /**
     * Written through setLevers and read through getLevels and getCurrentLevel; it has no default,
     * so it stays null until set.
     */
    private List<Level> levels;

    private int levelIndex;//当前最高段位 0 1 2 3; 0：未获得
    private boolean isDoctorCert;//医生认证
    private boolean isOrgCert;//机构认证

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public boolean isOwnEnable() {
        return ownEnable;
    }

    public void setOwnEnable(boolean ownEnable) {
        this.ownEnable = ownEnable;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public boolean isNeedPopOut() {
        return needPopOut;
    }

    public void setNeedPopOut(boolean needPopOut) {
        this.needPopOut = needPopOut;
    }

    /**
     * Returns the stored text unchanged unless the medal is of the content type, in which case the
     * text is parsed as a number and may be shortened to one decimal place.
     */
    public String getMarkValue() {
        // type must be non-null here because equals is called on it, and for the content type
        // markValue must hold numeric text, otherwise parseDouble throws.
        if (type.equals(MEDAL_TYPE_FACTOR)){
            Double d = Double.parseDouble(markValue);
            // Only values strictly above 1 are reformatted: with the pattern #.0, "3.27" becomes
            // "3.3" and "12" becomes "12.0". Values such as "1.00" or "0.8" fall through, and
            // their original text is returned as is.
            if (d > 1) {
                return new DecimalFormat("#.0").format(d);
            }
        }

        return markValue;
    }

    public void setMarkValue(String markValue) {
        this.markValue = markValue;
    }

    public List<Level> getLevels() {
        return levels;
    }

    /**
     * Stores the given list as the levels field, so replacing it changes what getLevels returns
     * and what getCurrentLevel searches.
     */
    public void setLevers(List<Level> levels) {
        this.levels = levels;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    public boolean isDoctorCert() {
        return isDoctorCert;
    }

    public void setDoctorCert(boolean doctorCert) {
        isDoctorCert = doctorCert;
    }

    public boolean isOrgCert() {
        return isOrgCert;
    }

    public void setOrgCert(boolean orgCert) {
        isOrgCert = orgCert;
    }

    /**
     * Linear search over levels that returns the first Level whose posIndex equals the argument.
     * With levels at positions 1, 2 and 3, an argument of 2 gives the second one. It returns null
     * when ListUtils.isEmpty reports the list empty or when no level matches, so callers must
     * check the result before using it.
     */
    public Level getCurrentLevel(int posIndex) {
        if (!ListUtils.isEmpty(levels)) {
            for (Level level : levels) {
                if (level.getPosIndex() == posIndex) {
                    return level;
                }
            }
        }

        return null;
    }

    /**
     * Serializable, so a single level can be passed wherever a Serializable value is needed,
     * separately from its Medal.
     */
    public static class Level implements Serializable {
        private int winCount;
        private String markValue;
        private String name;
        private String standardValue;
        private boolean ownEnable;
        private String desc;
        private int posIndex;
        private String type;
        private String year;
        private String notes;

        public int getWinCount() {
            return winCount;
        }

        public void setWinCount(int winCount) {
            this.winCount = winCount;
        }

        public String getMarkValue() {
            return markValue;
        }

        public void setMarkValue(String markValue) {
            this.markValue = markValue;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStandardValue() {
            return standardValue;
        }

        public void setStandardValue(String standardValue) {
            this.standardValue = standardValue;
        }

        public boolean isOwnEnable() {
            return ownEnable;
        }

        public void setOwnEnable(boolean ownEnable) {
            this.ownEnable = ownEnable;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getPosIndex() {
            return posIndex;
        }

        public void setPosIndex(int posIndex) {
            this.posIndex = posIndex;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        /**
         * Chooses an icon in three steps: first by the medal type passed in, then by ownEnable
         * (earned or not-earned artwork), then by posIndex. For example, type fans with ownEnable
         * false and posIndex 2 gives ic_medal_leader_no_get.
         */
        public int getDrawableId(String medalType) {
            int currentIndex = posIndex;
            // The type comes from the argument, not from this level's type field, so the caller
            // decides which icon set applies. A null argument matches no branch.
            if (TextUtils.equals(medalType, MEDAL_TYPE_WORK)) {
                // For the work type, positions 1 to 5 each have an earned icon and a not-earned
                // icon.
                if (ownEnable) {
                    if (1 == currentIndex) {
                        return R.drawable.ic_medal_first_get;
                    } else if (2 == currentIndex) {
                        return R.drawable.ic_medal_20_get;
                    } else if (3 == currentIndex) {
                        return R.drawable.ic_medal_500_get;
                    } else if (4 == currentIndex) {
                        return R.drawable.ic_medal_1k_get;
                    } else if (5 == currentIndex) {
                        return R.drawable.ic_medal_1w_got;
                    }
                } else {
                    if (1 == currentIndex) {
                        return R.drawable.ic_medal_first_not_get;
                    } else if (2 == currentIndex) {
                        return R.drawable.ic_medal_20_no_get;
                    } else if (3 == currentIndex) {
                        return R.drawable.ic_medal_500_not_get;
                    } else if (4 == currentIndex) {
                        return R.drawable.ic_medal_1k_not_get;
                    } else if (5 == currentIndex) {
                        return R.drawable.ic_medal_1w_no_get;
                    }
                }
            } else if (TextUtils.equals(medalType, MEDAL_TYPE_FANS)) {
                // The fans type covers only positions 1 and 2.
                if (ownEnable) {
                    if (1 == currentIndex) {
                        return R.drawable.ic_medal_attention_get;
                    } else if (2 == currentIndex) {
                        return R.drawable.ic_medal_leader_get;
                    }
                } else {
                    if (1 == currentIndex) {
                        return R.drawable.ic_medal_attention_no_get;
                    } else if (2 == currentIndex) {
                        return R.drawable.ic_medal_leader_no_get;
                    }

                }
            } else if (TextUtils.equals(medalType, MEDAL_TYPE_CERT)) {
                // The cert type covers only positions 1 and 2.
                if (ownEnable) {
                    if (1 == currentIndex) {
                        return R.drawable.ic_medal_cert_doctor_get;
                    } else if (2 == currentIndex) {
                        return R.drawable.ic_medal_cert_get;
                    }
                } else {
                    if (1 == currentIndex) {
                        return R.drawable.ic_medal_cert_doctor_no_get;
                    } else if (2 == currentIndex) {
                        return R.drawable.ic_medal_cert_no_get;
                    }
                }
            } else if (TextUtils.equals(medalType, MEDAL_TYPE_MODEL)) {
                // The model.worker type covers positions 1 to 3.
                if (ownEnable) {
                    if (1 == currentIndex) {
                        return R.drawable.ic_medal_jiezhen_get;
                    } else if (2 == currentIndex) {
                        return R.drawable.ic_medal_xianjin_model_get;
                    } else if (3 == currentIndex) {
                        return R.drawable.ic_medal_model_get;
                    }
                } else {
                    if (1 == currentIndex) {
                        return R.drawable.ic_medal_jiezhen_not_get;
                    } else if (2 == currentIndex) {
                        return R.drawable.ic_medal_xianjin_model_not_get;
                    } else if (3 == currentIndex) {
                        return R.drawable.ic_medal_model_not_get;
                    }
                }
            }
            // Reached for any other type, including content and work_model, and for any position
            // outside a type's range. Android never uses 0 as a valid resource id, so callers
            // should treat 0 as meaning no icon.
            return 0;
        }
    }
}
