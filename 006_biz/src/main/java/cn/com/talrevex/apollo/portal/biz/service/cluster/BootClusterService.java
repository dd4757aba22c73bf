/*
 * Holds a fixed table of clusters per deployment environment and derives the current environment
 * and cluster key from the active Spring profiles. The constructor fills the table. init must then
 * run once before currentClusterKey, findClusters or isThisCluster are used, since it sets the two
 * volatile fields they read. analysisClusterKey and the private analysisEnvironment both split the
 * same comma-separated profile string.
 */
package cn.com.talrevex.apollo.portal.biz.service.cluster;

import cn.com.talrevex.apollo.portal.biz.params.ClusterDto;

import com.google.common.collect.ArrayListMultimap;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.util.StringUtils;

/**
 * 集群服务，集群列表写死
 */
public class BootClusterService {

    private static final String CLUSTER_PREFIX = "cluster_";

    private static final String DEFAULT_CLUSTER_KEY = "default";

    @Resource
    private org.springframework.core.env.Environment environment;

    /**
     * Set only by init and null until init runs, so before then isThisCluster is false for every
     * non-null argument.
     */
    private volatile String clusterKey;

    private volatile Environment currentEnvironment;

    /**
     * DEV and TEST map to the same three ClusterDto objects, and PRE and PROD to the same two; the
     * test and online entries both carry the default key.
     */
    private ArrayListMultimap<Environment, ClusterDto> clusterMap = ArrayListMultimap.create();

    public BootClusterService() {

        ClusterDto dev = new ClusterDto();
        dev.setClusterName("开发环境");
        dev.setClusterKey("dev");

        ClusterDto test = new ClusterDto();
        test.setClusterName("测试环境");
        test.setClusterKey(DEFAULT_CLUSTER_KEY);

        ClusterDto auto = new ClusterDto();
        auto.setClusterName("自动化测试");
        auto.setClusterKey("autotest");

        // 开发和测试环境的集群列表一样
        clusterMap.put(Environment.DEV, dev);
        clusterMap.put(Environment.DEV, test);
        clusterMap.put(Environment.DEV, auto);

        clusterMap.put(Environment.TEST, dev);
        clusterMap.put(Environment.TEST, test);
        clusterMap.put(Environment.TEST, auto);

        ClusterDto pre = new ClusterDto();
        pre.setClusterName("预发环境");
        pre.setClusterKey("pre");

        ClusterDto prod = new ClusterDto();
        prod.setClusterName("线上环境");
        prod.setClusterKey(DEFAULT_CLUSTER_KEY);

        // 预发和正式环境的集群列表一样
        clusterMap.put(Environment.PRE, pre);
        clusterMap.put(Environment.PRE, prod);

        clusterMap.put(Environment.PROD, pre);
        clusterMap.put(Environment.PROD, prod);
    }


    public void init() {
        // If the property is unset, the profile string falls back to "dev".
        String profiles = environment.getProperty("spring.profiles.active", "dev");
        currentEnvironment = analysisEnvironment(profiles);
        clusterKey = analysisClusterKey(profiles);
        // analysisClusterKey returns an empty string when no profile names an environment, so this
        // also rejects a run with no recognized environment.
        if (StringUtils.isEmpty(clusterKey)) {
            throw new RuntimeException(profiles + "解析集群参数失败");
        }
    }

    public String currentClusterKey() {
        return clusterKey;
    }

    /**
     * Returns the multimap's live list for the environment, so a caller that modifies it changes
     * the shared table.
     */
    public List<ClusterDto> findClusters() {
        return clusterMap.get(currentEnvironment);
    }

    /**
     * 根据profile解析出集群key
     * @param profiles 逗号分隔的激活profile
     * @return 集群key，无法识别环境时返回空串
     */
    public String analysisClusterKey(String profiles) {
        Environment analysisEnvironment = analysisEnvironment(profiles);
        if (Objects.isNull(analysisEnvironment)) {
            return "";
        }
        // 开发、预发、线上环境的集群key固定，其余环境从cluster_前缀的profile中解析
        switch (analysisEnvironment) {
            case DEV:
                return "dev";
            case PRE:
                return "pre";
            case PROD:
                return DEFAULT_CLUSTER_KEY;
            default:
                // Other environments take the suffix of a cluster_ profile, matched
                // case-insensitively, and the last such profile wins. For example,
                // "cluster_a,cluster_b" gives "b", no such profile gives "default", and a bare
                // "cluster_" gives "" so init fails.
                String[] profileArray = StringUtils.commaDelimitedListToStringArray(profiles);
                String cluster = DEFAULT_CLUSTER_KEY;
                for (String profile : profileArray) {
                    if (StringUtils.startsWithIgnoreCase(profile, CLUSTER_PREFIX)) {
                        cluster = profile.substring(CLUSTER_PREFIX.length());
                    }
                }
                return cluster;
        }
    }

    /**
     * Returns the environment of the first profile, in list order, that Environment.getEnvByPrefix
     * maps to a value, or null when none does.
     */
    private Environment analysisEnvironment(String profiles) {
        String[] profileArray = StringUtils.commaDelimitedListToStringArray(profiles);
        for (String profile : profileArray) {
            Environment env = Environment.getEnvByPrefix(profile);
            if (Objects.nonNull(env)) {
                return env;
            }
        }
        return null;
    }


    /**
     * Null-safe comparison: a null argument matches only while clusterKey is still null.
     */
    public boolean isThisCluster(String cluster) {
        return org.apache.commons.lang3.StringUtils.equals(cluster, clusterKey);
    }
}
