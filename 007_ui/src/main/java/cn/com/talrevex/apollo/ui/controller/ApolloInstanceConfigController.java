/*
 * Exposes a POST route that previews a transcript's rendered config for a resource. It passes the
 * resourceKey query parameter and the body straight to the remote instance service and returns its
 * key-value list as JSON.
 */
package cn.com.talrevex.apollo.ui.controller;

import cn.com.talrevex.apollo.center.api.domain.params.KeyValue;
import cn.com.talrevex.apollo.client.params.TranscriptConfigParams;
import cn.com.talrevex.apollo.client.remoteservice.RemoteResourceInstanceService;
import cn.com.talrevex.boot.exception.BizException;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Registered by ApolloUiConfiguration, so it carries no stereotype of its own.
 */
@RequestMapping("/apollo/instance/config")
@ResponseBody
public class ApolloInstanceConfigController {

    @Resource
    private RemoteResourceInstanceService remoteResourceInstanceService;

    @PostMapping("/preview")
    public List<KeyValue> previewTranscriptConfig(@RequestParam String resourceKey, @Validated @RequestBody TranscriptConfigParams params) throws BizException {
        return remoteResourceInstanceService.previewTranscriptConfig(resourceKey, params);
    }
}
