/*
 * Holds course completion rules as two nested groups. One is a process rule with the timed-play
 * switch and the completion thresholds. The other is course time data with the completion rule
 * code and its limits. All values stay as raw strings with no parsing or checks, and either group
 * may be null. VideoInitBean.isNeedSpeedBtn reaches the process rule's TIME_PLAY through its
 * options and checks each step for null.
 */
package com.zxy.video.bean;

/**
 * 课程完成规则数据
 */
public class VideoRule {


    private ProcessRuleBean processRule;
    private CourseTimeBean courseTime;

    public ProcessRuleBean getProcessRule() {
        return processRule;
    }

    public void setProcessRule(ProcessRuleBean processRule) {
        this.processRule = processRule;
    }

    public CourseTimeBean getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(CourseTimeBean courseTime) {
        this.courseTime = courseTime;
    }


    /**
     * The thresholds are kept exactly as received; nothing here converts or range-checks them, so
     * any parsing falls to whoever reads them.
     */
    public static class ProcessRuleBean {

        private String TIME_PLAY;//0：未开启 1：开启
        private String VIDEO_PALY_THRESHOLD;//视频播放完成阈值
        private String VIDEO_PROCESS_THRESHOLD;//视频观看进度完成阀值

        /**
         * isNeedSpeedBtn compares this value to "1" exactly, so null, empty or padded values count
         * as off.
         */
        public String getTIME_PLAY() {
            return TIME_PLAY;
        }

        public void setTIME_PLAY(String TIME_PLAY) {
            this.TIME_PLAY = TIME_PLAY;
        }

        public String getVIDEO_PALY_THRESHOLD() {
            return VIDEO_PALY_THRESHOLD;
        }

        public void setVIDEO_PALY_THRESHOLD(String VIDEO_PALY_THRESHOLD) {
            this.VIDEO_PALY_THRESHOLD = VIDEO_PALY_THRESHOLD;
        }

        public String getVIDEO_PROCESS_THRESHOLD() {
            return VIDEO_PROCESS_THRESHOLD;
        }

        public void setVIDEO_PROCESS_THRESHOLD(String VIDEO_PROCESS_THRESHOLD) {
            this.VIDEO_PROCESS_THRESHOLD = VIDEO_PROCESS_THRESHOLD;
        }
    }

    /**
     * The two limit fields are free strings, and nothing here ties them to the rule code. A reader
     * should check courseCompletionRules before relying on either limit, and should expect null
     * for any field the server left out.
     */
    public static class CourseTimeBean {


        private String courseCompletionRules;//课程完成规则 0 — 观看课件 1 — 合格标准 2 — 到达结束时间之前学完指定课件 3 — 学习时长达标
        private String maximumLengthAvailable;//到达结束时间之前学完指定课件
        private String maximumCumulativeLearningDuration;//学习时长达标

        public String getCourseCompletionRules() {
            return courseCompletionRules;
        }

        public void setCourseCompletionRules(String courseCompletionRules) {
            this.courseCompletionRules = courseCompletionRules;
        }

        public String getMaximumLengthAvailable() {
            return maximumLengthAvailable;
        }

        public void setMaximumLengthAvailable(String maximumLengthAvailable) {
            this.maximumLengthAvailable = maximumLengthAvailable;
        }

        public String getMaximumCumulativeLearningDuration() {
            return maximumCumulativeLearningDuration;
        }

        public void setMaximumCumulativeLearningDuration(String maximumCumulativeLearningDuration) {
            this.maximumCumulativeLearningDuration = maximumCumulativeLearningDuration;
        }
    }
}
