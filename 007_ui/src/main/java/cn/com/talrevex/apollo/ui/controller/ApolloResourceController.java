/*
 * Exposes GET /apollo/resource/references, which returns as JSON the ReferenceBO list that
 * ApolloResourceService builds for a resource key and a reference key.
 */
package cn.com.talrevex.apollo.ui.controller;

import cn.com.talrevex.apollo.ui.ApolloResourceService;
import cn.com.talrevex.apollo.ui.vo.ReferenceBO;
import cn.com.talrevex.boot.exception.BizException;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Registered by ApolloUiConfiguration, so it carries no stereotype of its own.
 */
@RequestMapping("/apollo/resource")
@ResponseBody
public class ApolloResourceController {

    @Resource
    private ApolloResourceService apolloResourceService;

    @GetMapping("/references")
    public List<ReferenceBO> findReferences(@RequestParam String resourceKey, @RequestParam String referenceKey) throws BizException {
        return apolloResourceService.findReferences(resourceKey, referenceKey);
    }
}
