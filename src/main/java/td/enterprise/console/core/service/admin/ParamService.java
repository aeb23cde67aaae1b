/*
 * Reads and writes configuration parameters through ParamDao, adding paged search, upsert by key
 * and a key-uniqueness check to the BaseService operations.
 */
package td.enterprise.console.core.service.admin;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import td.enterprise.console.core.dao.admin.ParamDao;
import td.enterprise.console.core.entity.admin.Param;
import td.enterprise.console.core.page.admin.ParamPage;
import td.enterprise.dmp.base.service.BaseService;
import td.enterprise.dmp.common.exception.BusinessException;

@Service("paramService")
@Transactional(value = "consoleTransactionManager", readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = { Throwable.class })
public class ParamService extends BaseService<Param> {

	public static final Logger logger = Logger.getLogger(ParamService.class);

	
	@Autowired
	private ParamDao dao;
	
	@Override
	public ParamDao getDao() {
		return dao;
	}
	
	public List<Param> queryByParam(Param param){
		return dao.queryByParam(param);
	}
	
	public Integer queryWithSearchByCount(ParamPage page){
		return dao.queryWithSearchByCount(page);
	}
	
	// The count runs first and is written into the pager's rowCount, so the page carries the total
	// before the list query runs.
	public List<Param> queryWithSearchByList(ParamPage page){
    	Integer rowCount = queryWithSearchByCount(page);
    	page.getPager().setRowCount(rowCount);
		return this.getDao().queryWithSearchByList(page);
	}
	
	
	public Param findByParamKey(String paramKey){
		return dao.findByParamKey(paramKey);
	}
	
    /**
     * 更新参数
     * @param param
     * @throws Exception
     */
	public int updateParam(Param param) throws Exception {
		int result = 0;
		Param oldParam = dao.selectByPrimaryKey(param.getId());
		// 设置更新日期
		param.setUpdateTime(new Date());
		// A password parameter takes its value from newPassword, and a blank newPassword is
		// rejected; other parameters keep paramValue as sent.
		if (param.getIsPassword()) {
			if (StringUtils.isBlank(param.getNewPassword())) {
				throw new BusinessException("请输入原始密码");
			}
			param.setParamValue(param.getNewPassword());
			// The selective update writes only the non-null fields of param.
			result = dao.updateByPrimaryKeySelective(param);
		} else {
			result = dao.updateByPrimaryKeySelective(param);
		}
		return result;
	}
	
	
	// Upsert by key: an existing row's id is copied in so the selective update hits it, otherwise
	// a new row is inserted.
	public int saveParam(Param param) throws Exception {
		Param existParam = this.findByParamKey(param.getParamKey());
		if (existParam != null) {
			param.setId(existParam.getId());
			return this.updateByPrimaryKeySelective(param);
		} else {
			return this.insert(param);
		}
	}
	
	
	// Returns true when the key is used by another row. When param has no id, any match counts.
	// When it has one, only matches with a different id count, e.g. id 5 with matches 5 and 9 is
	// true, but with only 5 it is false.
	public boolean checkParamKeyName(Param param){
		boolean isRepead=false;
		Param paramTemp=new Param();
		paramTemp.setParamKey(param.getParamKey());
		List<Param> paramList = queryByParam(paramTemp);		
		if(param.getId()==null){
			if(paramList!=null&&paramList.size()>0){
				isRepead=true;
			}
		}else{
			if(paramList!=null&&paramList.size()>0){
				for(Param rParam:paramList){
					if(0 != param.getId().compareTo(rParam.getId())){
						isRepead=true;
					}
				}
			}
		}
		return isRepead;
	}
	
	// Same lookup as findByParamKey.
	public Param queryByParamKey(String paramKey){
		return dao.findByParamKey(paramKey);
	}

}
