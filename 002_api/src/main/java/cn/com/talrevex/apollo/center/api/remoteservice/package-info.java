/**
 * Annotates the package with AdvancedFeignClient, naming the apollo-center service.
 */
@AdvancedFeignClient("apollo-center")
package cn.com.talrevex.apollo.center.api.remoteservice;

import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;
