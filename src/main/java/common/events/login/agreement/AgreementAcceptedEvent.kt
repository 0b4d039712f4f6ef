package common.events.login.agreement

/**
 * 用户在登录页同意协议后发出。
 */
class AgreementAcceptedEvent
