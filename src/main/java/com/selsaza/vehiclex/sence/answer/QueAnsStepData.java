/*
 * Step-name constants for the question-and-answer screens. QuesAnswer compares incoming step
 * strings against them to choose which request to build. The activities use them as step names and
 * as keys for the item tables.
 */
package com.selsaza.vehiclex.sence.answer;

import com.selsaza.vehiclex.data.StepData;

public class QueAnsStepData extends StepData {
	
	public final static String CONDITION_LIST = "condition_list";
	public final static String HOME = "home";
	public final static String QUESTION_CLASS = "question_class"; //问题分类
	public final static String QUESTION_CLASS_ID ="question_class_id";
	public final static String QUESTION_SUB_CLASS = "question_sub_class";
	public final static String QUESTION_SUB_CLASS_ID ="question_sub_class_id";
	public final static String QUESTION_MAIN = "question_main"; //问题分类列表
	public final static String QUESTION_LIST = "question_list"; //问题分类列表
	public final static String QUESTION_SOLVED = "question_solved"; //已解决问题
	public final static String QUESTION_UN_SOLVED = "question_unsolved"; //待解决问题
	public final static String QUESTION_DETAIL = "question_detail"; //问题详情
	public final static String QUESTION_KEYWORD = "question_keyword"; //关键字查询
	public final static String KEYWORD_QUESTION_LIST = "keyword_question_list"; //关键字查询的问题列表
	/**
	 * Step name for a temporary question list. QuesAnswer builds the same filtered listing request
	 * for it as for QUESTION_LIST.
	 */
	public final static String  QUESTION_LIST_TAG_TEMP = "question_list_temp"; //问题分类列表的临时问题列表
	/**
	 * Handled with the other listing steps in fetchList, where a "page" bundle entry adds the page
	 * number to the request.
	 */
	public final static String  QUESTION_KEYWORD_MORE = "question_keyword_more";// 关键字查询的变相翻页
}
