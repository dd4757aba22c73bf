/*
 * Remote client with one call that takes and returns nothing.
 */
package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;

@AdvancedFeignClient
public interface RemoteTestService {

    void test();
}
